/*
 * Holds one page of a user's comments. user_info carries the writer's name, signature and avatar
 * once for the whole page. list carries each comment together with the title and coin symbol of
 * its post. Every field is a read-only String, so counts and times are text too.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * A user's profile and a page of the comments they wrote, each with its post.
 */
public class UserReviewEntity {
    private UserInfoBean user_info;
    /**
     * Null when no list was filled in; ListUtils.isEmpty treats that as an empty page.
     */
    private List<ListBean> list;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String a_id;
        private String headimgurl;
        private String username;
        /**
         * create_time and like_nums are plain Strings, so a caller that needs a date or a number
         * must parse them and handle null.
         */
        private String create_time;
        private String title;
        private String content;
        private String coin_symbol;
        private String like_nums;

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

        public String getContent() {
            return content;
        }

        public String getCoin_symbol() {
            return coin_symbol;
        }

        public String getLike_nums() {
            return like_nums;
        }
    }

    /**
     * Shares field names with ListBean but is a separate type; each list item carries its own
     * username and headimgurl.
     */
    public static class UserInfoBean {
        private String username;
        private String signature;
        private String headimgurl;

        public String getUsername() {
            return username;
        }

        public String getSignature() {
            return signature;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }
}
