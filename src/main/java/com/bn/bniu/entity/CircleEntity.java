/*
 * Read-only page of posts. Its items carry u_id, head_img, nickname and comment_nums where
 * BasePostEntity's carry other keys, so the two item types are not interchangeable.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * A page of a coin's circle of posts.
 */
public class CircleEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String u_id;
        private String head_img;
        private String nickname;
        private String create_time;
        private String title;
        private String like_nums;
        /**
         * Counts arrive as strings. Parse them before any arithmetic: adding 1 to "9" by string
         * concatenation gives "91".
         */
        private String comment_nums;
        /**
         * Null or empty when the post has no images.
         */
        private List<String> img_urls;

        public String getId() {
            return id;
        }

        public String getU_id() {
            return u_id;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTitle() {
            return title;
        }

        public String getLike_nums() {
            return like_nums;
        }

        public String getComment_nums() {
            return comment_nums;
        }

        public List<String> getImg_urls() {
            return img_urls;
        }
    }
}
