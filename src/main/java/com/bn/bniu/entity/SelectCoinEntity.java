/*
 * Holds a list of coins as read, each with its id, name, symbol and picture URL. Each ListBean
 * also has a selectStatus flag that only the app sets, so the user's choice is kept in the list
 * itself.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * A page of coins to pick from after a first login.
 */
public class SelectCoinEntity {
    /**
     * Null when no list was filled in; ListUtils.isEmpty treats that the same as an empty page.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String coin_id;
        private String coin_name;
        private String coin_symbol;
        private String img_from_url;
        /**
         * Starts false for each coin and is the only field here with a setter.
         */
        private boolean selectStatus;

        public String getCoin_id() {
            return coin_id;
        }

        public String getCoin_name() {
            return coin_name;
        }

        public String getCoin_symbol() {
            return coin_symbol;
        }

        public String getImg_from_url() {
            return img_from_url;
        }

        public boolean isSelectStatus() {
            return selectStatus;
        }

        public void setSelectStatus(boolean selectStatus) {
            this.selectStatus = selectStatus;
        }
    }
}
