/*
 * Holds a code, a msg and a list of rows, each with a username, an avatar, an order count, an
 * order price and an int createtime.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class MyMakerBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * order_number and order_price are strings, so parse them before counting or summing.
     * createtime reads 0 when absent.
     */
    public static class DataBean {
        private String username;
        private String avatar;
        private String order_number;
        private String order_price;
        private int createtime;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getOrder_price() {
            return order_price;
        }

        public int getCreatetime() {
            return createtime;
        }
    }
}
