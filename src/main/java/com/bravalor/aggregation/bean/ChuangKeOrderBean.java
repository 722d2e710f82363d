/*
 * Holds a code, a msg and a list of order rows, each with an order name, a profit, a paid amount
 * and an int creation time.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class ChuangKeOrderBean {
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
     * profit and pay_amount are strings, so they must be parsed before summing. create_time reads
     * 0 when absent.
     */
    public static class DataBean {
        private String order_name;
        private String profit;
        private String pay_amount;
        private int create_time;

        public String getOrder_name() {
            return order_name;
        }

        public String getProfit() {
            return profit;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public int getCreate_time() {
            return create_time;
        }
    }
}
