/*
 * Holds a reply whose data is a single person rather than a list, with username, mobile and avatar
 * as strings. data is null when the reply has none.
 */
package com.bravalor.aggregation.bean;

public class MyReferrerBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private String mobile;
        private String avatar;

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
