/*
 * Holds a share invitation's title, text, link and picture plus two counts, exposed only through
 * getters, since nothing in the class assigns any field.
 */
package com.bn.bniu.entity;

/**
 * The invitation to share and the counts of users the caller invited.
 */
public class InvitationEntity {
    private String title;
    private String content;
    private String url;
    private String image;
    /**
     * Both counts are kept as strings, so callers must parse them before doing any arithmetic.
     */
    private String apprentice_num;
    private String the_disciple_num;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getApprentice_num() {
        return apprentice_num;
    }

    public String getThe_disciple_num() {
        return the_disciple_num;
    }
}
