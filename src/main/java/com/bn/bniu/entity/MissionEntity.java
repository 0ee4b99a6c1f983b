/*
 * Read-only model of the task reply, apart from one flag. sign_data carries the sign-in counters
 * and times. event_list holds the tasks, and each task may embed a user_info block. Values arrive
 * as strings, so counts and times must be parsed before comparing.
 */
package com.bn.bniu.entity;

import java.util.List;

/**
 * The task centre: the sign-in state and the tasks.
 */
public class MissionEntity {
    private SignDataBean sign_data;
    private List<EventListBean> event_list;

    public SignDataBean getSign_data() {
        return sign_data;
    }

    public List<EventListBean> getEvent_list() {
        return event_list;
    }

    public static class EventListBean {
        private String event_code;
        private String name;
        private String event_integral;
        private String event_desc;
        private String button_desc;
        /**
         * Nested per task rather than once for the whole reply, and may be null.
         */
        private UserInfoBean user_info;
        /**
         * The only field with a setter. It is false after parsing unless the reply sets it, and
         * setExpandable changes it later.
         */
        private boolean expandable;

        public String getEvent_code() {
            return event_code;
        }

        public String getName() {
            return name;
        }

        public String getEvent_integral() {
            return event_integral;
        }

        public String getEvent_desc() {
            return event_desc;
        }

        public String getButton_desc() {
            return button_desc;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public boolean isExpandable() {
            return expandable;
        }

        public void setExpandable(boolean expandable) {
            this.expandable = expandable;
        }

        public static class UserInfoBean {
            private String username;
            private String headimgurl;
            /**
             * A total as text, so parse it before comparing it or adding points to it.
             */
            private String integral_total;
            private String download_url;

            public String getUsername() {
                return username;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getIntegral_total() {
                return integral_total;
            }

            public String getDownload_url() {
                return download_url;
            }
        }
    }

    public static class SignDataBean {
        /**
         * A count as text, so parse it before arithmetic.
         */
        private String today_signin_nums;
        /**
         * Both times are strings, so compare them only after parsing both the same way.
         */
        private String last_signin_time;
        private String current_time;

        public String getToday_signin_nums() {
            return today_signin_nums;
        }

        public String getLast_signin_time() {
            return last_signin_time;
        }

        public String getCurrent_time() {
            return current_time;
        }
    }
}
