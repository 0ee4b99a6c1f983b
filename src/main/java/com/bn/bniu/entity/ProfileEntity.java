/*
 * A plain bean of one user's profile: private fields with getters, and setters only for the fields
 * the app changes itself after the object is built, such as the names, avatar, signature and login
 * state. There is no constructor and no defaults, so a field that is never filled stays null and
 * status stays 0. Every field but status is a String, counts and flags included, so callers
 * compare or parse them as text.
 */
package com.bn.bniu.entity;

import java.io.Serializable;

/**
 * The signed-in user (or the WeChat account before a phone is bound); kept as JSON in the preferences.
 */
public class ProfileEntity implements Serializable {
    /**
     * The only int field; without a value it is 0, which cannot be told apart from a real 0.
     * status and message have getters only, so they keep whatever the object was built or read
     * with.
     */
    private int status;
    private String message;
    private String id;
    private String username;
    private String nickname;
    private String phone;
    private String openid;
    private String headimgurl;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String privilege;
    private String unionid;
    private String signature;
    private String loginState;
    /**
     * attention_status and integral are text even when they hold numbers, so a caller must parse
     * them and handle null.
     */
    private String attention_status;
    private String integral;
    private String invitation_code;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLoginState() {
        return loginState;
    }

    /**
     * Any String is kept as given; this class fixes no set of values for it.
     */
    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public String getAttention_status() {
        return attention_status;
    }

    public String getIntegral() {
        return integral;
    }

    public String getInvitation_code() {
        return invitation_code;
    }
}
