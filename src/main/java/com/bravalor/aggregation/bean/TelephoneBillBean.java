/*
 * Holds a code, a msg and a list of bill orders. Each order has an int id, an order number and
 * name, a phone number, two amounts, a payment status and an int creation time.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class TelephoneBillBean {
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
     * id and create_time are ints and read 0 when absent. total_fee and pay_amount are strings, so
     * parse them before arithmetic. The string fields are null when absent, and getData is null
     * when no list was set.
     */
    public static class DataBean {
        private int id;
        private String order_no;
        private String order_name;
        private String mobile;
        private String total_fee;
        private String pay_amount;
        private String pay_status;
        private int create_time;

        public int getId() {
            return id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getOrder_name() {
            return order_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public String getPay_status() {
            return pay_status;
        }

        public int getCreate_time() {
            return create_time;
        }
    }
}
