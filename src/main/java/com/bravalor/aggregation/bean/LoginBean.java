/*
 * Holds a login reply whose data object carries the user id and a token, both strings. The code
 * and msg sit beside it, and data is null if absent.
 */
package com.bravalor.aggregation.bean;

public class LoginBean {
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
        private String user_id;
        private String token;

        public String getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }
    }
}
