/*
 * Nested read-only model of the home reply. The top level holds the banner and a flag. getList
 * returns a further object, not a list, that splits the coins into followed ones and categories. A
 * category's coins reuse AttentionBean through an empty subclass, so the same code can read both
 * kinds.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * The home page: banner, followed coins and the categories with their coins.
 */
public class IndexEntity {
    /**
     * A string flag, not a boolean, so compare it with the exact text the server sends.
     */
    private String is_limit_number;
    /**
     * Each entry pairs img_url with url. The list is null when the reply sends no banner.
     */
    private List<BannerBean> banner;
    /**
     * A single object holding two lists. Either list may be null.
     */
    private ListBeanX list;

    public String getIs_limit_number() {
        return is_limit_number;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public ListBeanX getList() {
        return list;
    }

    public static class BannerBean {
        private String img_url;
        private String url;

        public String getImg_url() {
            return img_url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class ListBeanX {
        private List<AttentionBean> attention;
        private List<CategoryBean> category;

        public List<AttentionBean> getAttention() {
            return attention;
        }

        public List<CategoryBean> getCategory() {
            return category;
        }

        /**
         * Its fields are private, so the empty subclass reaches them only through these getters.
         */
        public static class AttentionBean {
            private String coin_id;
            private String coin_symbol;
            private String datail_url;
            private String img_from_url;
            private String posts_number;

            public String getCoin_id() {
                return coin_id;
            }

            public String getCoin_symbol() {
                return coin_symbol;
            }

            public String getDatail_url() {
                return datail_url;
            }

            public String getImg_from_url() {
                return img_from_url;
            }

            public String getPosts_number() {
                return posts_number;
            }
        }

        public static class CategoryBean {
            private String c_id;
            private String category_name;
            /**
             * Each entry is that empty subclass, so it can be passed wherever an AttentionBean is
             * expected.
             */
            private List<ListBean> list;

            public String getC_id() {
                return c_id;
            }

            public String getCategory_name() {
                return category_name;
            }

            public List<ListBean> getList() {
                return list;
            }

            /** A category's coin: the same fields as a followed coin. */
            public static class ListBean extends AttentionBean {
            }
        }
    }
}
