/*
 * Carries a set of temporary access credentials as plain strings: key id, key secret, security
 * token, expiration time, and the id of the request that issued them.
 */
package com.bn.bniu.entity;

public class OssEntity {

    private String AccessKeyId;
    private String AccessKeySecret;
    private String RequestId;
    /**
     * Kept as raw text; nothing here parses it or checks whether the credentials have expired.
     */
    private String Expiration;
    private String SecurityToken;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
        this.SecurityToken = SecurityToken;
    }
}
