/*
 * Read-only. The balance and every ledger amount are strings, so totals must be parsed before
 * adding.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * The points balance and a page of the ledger; status 1 is income.
 */
public class IncomeDetailEntity {
    private String integral_current;
    private List<ListBean> list;

    public String getIntegral_current() {
        return integral_current;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * A string, so test it with equals("1") rather than ==. Any other value is not income.
         */
        private String status;
        private String integral;
        private String create_time;
        private String event_name;

        public String getStatus() {
            return status;
        }

        public String getIntegral() {
            return integral;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getEvent_name() {
            return event_name;
        }
    }
}
