/*
 * Holds one status reply: a code, a msg and a single data object with the total fee and the trade
 * state, both strings. data is null when the reply has none.
 */
package com.bravalor.aggregation.bean;

public class GetOrderStatusBean {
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
        private String total_fee;
        private String trade_state;

        public String getTotal_fee() {
            return total_fee;
        }

        public String getTrade_state() {
            return trade_state;
        }
    }
}
