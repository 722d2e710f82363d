/*
 * Holds a code, a msg and a list of order rows, each with a gas name, a status name, a pay time
 * and two amounts.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class YiJianOilBillBean {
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
     * Every field, payTime included, is a string. Amounts need parsing before arithmetic, and
     * times need parsing before sorting. Absent fields are null, and getData is null when no list
     * was set.
     */
    public static class DataBean {
        private String gasName;
        private String orderStatusName;
        private String payTime;
        private String amountDiscounts;
        private String amountPay;

        public String getGasName() {
            return gasName;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getAmountDiscounts() {
            return amountDiscounts;
        }

        public String getAmountPay() {
            return amountPay;
        }
    }
}
