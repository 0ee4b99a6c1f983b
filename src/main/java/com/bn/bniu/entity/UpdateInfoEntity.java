/*
 * Holds the server's answer to an update check: a version, a message to show and the URL to
 * download from, all as read-only Strings.
 */
package com.bn.bniu.entity;

/**
 * The current app version: is_update 1 forces the update.
 */
public class UpdateInfoEntity {
    /**
     * A String, not a number, so it is compared as text.
     */
    private String is_update;
    private String message;
    private String url;
    private String version;

    public String getIs_update() {
        return is_update;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
