/*
 * Holds a login reply whose data carries user_id, a token and a wechat_id, all strings. This is
 * LoginBean's data plus that one extra field, and data is null when the reply has none.
 */
package com.bravalor.aggregation.bean;

public class WXLoginBean {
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
        private String wechat_id;

        public String getUser_id() {
            return user_id;
        }

        public String getToken() {
            return token;
        }

        public String getWechat_id() {
            return wechat_id;
        }
    }
}
