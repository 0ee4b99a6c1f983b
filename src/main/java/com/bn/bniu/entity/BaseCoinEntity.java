/*
 * Plain holder filled from the reply. The list and each string stay null when the reply omits
 * them, so callers must check before use. Counts such as posts_number arrive as text and need
 * parsing before any arithmetic.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * A page of coins: a category's, or the ones the user follows.
 */
public class BaseCoinEntity {
    /**
     * Null rather than empty when the reply has no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String coin_id;
        private String coin_name;
        private String coin_symbol;
        private String datail_url;
        private String img_from_url;
        private String posts_number;
        /**
         * The only mutable field. It defaults to false, so a selection can be marked on an item
         * after it is parsed.
         */
        private boolean select;

        public String getCoin_id() {
            return coin_id;
        }

        public String getCoin_name() {
            return coin_name;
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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
