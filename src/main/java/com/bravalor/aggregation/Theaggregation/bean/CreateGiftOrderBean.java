/*
 * Holds a parsed gift-order creation response: a code, a message, and a nested object with the
 * order number and a numeric bank field.
 */
package com.bravalor.aggregation.Theaggregation.bean;

public class CreateGiftOrderBean {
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
        private String order_no;
        /**
         * Unlike order_no, this is an int, so when the key is absent from the JSON it reads as 0
         * rather than null.
         */
        private int bank;

        public String getOrder_no() {
            return order_no;
        }

        public int getBank() {
            return bank;
        }
    }
}
