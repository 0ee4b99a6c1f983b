/*
 * Read-only holder of one page of posts. The getters return the parsed values unchanged, and null
 * for any key the reply lacks. Numbers and times arrive as strings, so any arithmetic or sorting
 * needs parsing first.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * A page of posts: a user's own (id) or collected ones (a_id).
 */
public class BasePostEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String a_id;
        private String headimgurl;
        private String username;
        private String create_time;
        private String title;
        /**
         * Counts are kept as text exactly as sent. Parse them before comparing, since string order
         * puts "10" before "9".
         */
        private String like_nums;
        private String post_nums;
        private String coin_symbol;
        /**
         * May be null or empty, so a post without pictures must be handled before indexing into
         * it.
         */
        private List<String> img_urls;

        public String getId() {
            return id;
        }

        public String getA_id() {
            return a_id;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getUsername() {
            return username;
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

        public String getPost_nums() {
            return post_nums;
        }

        public String getCoin_symbol() {
            return coin_symbol;
        }

        public List<String> getImg_urls() {
            return img_urls;
        }
    }
}
