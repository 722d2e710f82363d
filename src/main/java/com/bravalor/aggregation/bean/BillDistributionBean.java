/*
 * Holds a list-of-orders reply as an int code, a msg and rows of DataBean. Only getters exist, so
 * each field keeps its default of 0 or null unless something writes it directly.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class BillDistributionBean {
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
     * One order row. Every value except createTime is a string, so distance and price must be
     * parsed before any arithmetic or comparison.
     */
    public static class DataBean {
        private String id;
        private String orderType;
        private String orderStatus;
        private String totalDistance;
        /**
         * This is the only int in the row, so a missing value reads as 0 rather than null.
         */
        private int createTime;
        private String toAddress;
        private String toAddressDetail;
        private String price;

        public String getId() {
            return id;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getTotalDistance() {
            return totalDistance;
        }

        public int getCreateTime() {
            return createTime;
        }

        public String getToAddress() {
            return toAddress;
        }

        public String getToAddressDetail() {
            return toAddressDetail;
        }

        public String getPrice() {
            return price;
        }
    }
}
