/*
 * Carries one share's content. The fields without an access modifier are package-private, so
 * content_url and content_img are reached through getters and setters. title, content and umImage
 * are public and may also be written directly.
 */
package com.bn.bniu.entity;

import com.umeng.socialize.media.UMImage;

/**
 * What ShareDialogFragment shares: a web page's link, title, text and thumbnail, and an optional
 * image. Built locally, not read from the server.
 */
public class ShareDataResponse {
    String content_url;
    public String title;
    public String content;
    String content_img;
    /**
     * Left null unless setImage is called.
     */
    public UMImage umImage;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public void setImage(UMImage umImage) {
        this.umImage = umImage;
    }
}
