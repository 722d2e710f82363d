/*
 * Holds a parsed order-creation response: a code, a message, and a nested object whose one field
 * is the order number string.
 */
package com.bravalor.aggregation.Home.bean;

public class CreateOrderBean {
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

        public String getOrder_no() {
            return order_no;
        }
    }
}
