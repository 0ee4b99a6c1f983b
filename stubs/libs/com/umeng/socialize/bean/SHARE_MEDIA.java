/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), a sign-in and share service that is
 * not rebuilt here: the platforms this app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four of the SDK's many platforms are listed here.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, SMS
}
