/*
 * Model of one post reply in three parts: post_detail holds the post, liked_users the likers, and
 * comment an object that wraps the comment list. Only a comment's like count and like state have
 * setters, so a like can be reflected on a loaded comment without another request. The post itself
 * is read-only here. Counts are strings, while the like and collect states are ints.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * A post with the users who liked it and a page of its comments with their replies.
 */
public class PostDetailEntity {
    private PostDetailBean post_detail;
    private List<LikedUsersBean> liked_users;
    /**
     * An object, not a list. The comments sit one level down in getList, and either level may be
     * null.
     */
    private CommentBean comment;

    public PostDetailBean getPost_detail() {
        return post_detail;
    }

    public List<LikedUsersBean> getLiked_users() {
        return liked_users;
    }

    public CommentBean getComment() {
        return comment;
    }

    public static class CommentBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String u_id;
            private String like_nums;
            /**
             * An int, unlike the string counts beside it. Update it together with like_nums so the
             * state and the count stay consistent.
             */
            private int liked_status;
            private String head_img;
            private String nickname;
            private String content;
            private String create_time;
            /**
             * Replies nested under the comment, each with only a nickname and content. Null or
             * empty when there are none.
             */
            private List<FCommentBean> f_comment;

            public String getId() {
                return id;
            }

            public String getU_id() {
                return u_id;
            }

            public String getLike_nums() {
                return like_nums;
            }

            /**
             * Takes text, so a local +1 means parse, add and format: "9" becomes "10".
             */
            public void setLike_nums(String like_nums) {
                this.like_nums = like_nums;
            }

            public int getLiked_status() {
                return liked_status;
            }

            public void setLiked_status(int liked_status) {
                this.liked_status = liked_status;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public List<FCommentBean> getF_comment() {
                return f_comment;
            }

            public static class FCommentBean {
                private String nickname;
                private String content;

                public String getNickname() {
                    return nickname;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }

    /**
     * Only an avatar is kept per user, with no id or name.
     */
    public static class LikedUsersBean {
        private String head_img;

        public String getHead_img() {
            return head_img;
        }
    }

    public static class PostDetailBean {
        private String title;
        private String content;
        private String share_url;
        /**
         * A single string, whereas img_urls is a list.
         */
        private String logo_urls;
        private String u_id;
        /**
         * Neither post state has a setter, so a like or collect on the post is not recorded on
         * this object.
         */
        private int liked_status;
        private int collect_status;
        private String head_img;
        private String create_time;
        private String nickname;
        /**
         * Null or empty when the post has no images.
         */
        private List<String> img_urls;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getLogo_urls() {
            return logo_urls;
        }

        public String getU_id() {
            return u_id;
        }

        public int getLiked_status() {
            return liked_status;
        }

        public int getCollect_status() {
            return collect_status;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNickname() {
            return nickname;
        }

        public List<String> getImg_urls() {
            return img_urls;
        }
    }
}
