/*
 * Carries the full record of one order. Beside the list row's fields it adds the order number, a
 * from address with its detail line, and the sender's and receiver's names and phones. data is a
 * single object rather than a list, and it stays null when the reply holds none.
 */
package com.bravalor.aggregation.bean;

/** One delivery order's detail (delivery/orderDetail): {"code","msg","data":{...}}. */
public class BillDistributionDetailBean {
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

    /**
     * The fields shared with BillDistributionBean's row use the same names and types, so an
     * order's id, type, status, distance, time and price read the same way in both beans.
     */
    public static class DataBean {
        private String id;
        private String orderNo;
        private String orderType;
        private String orderStatus;
        private String totalDistance;
        /**
         * An int, so an absent time reads as 0 rather than null.
         */
        private int createTime;
        private String fromAddress;
        private String fromAddressDetail;
        private String senderName;
        private String senderPhone;
        private String toAddress;
        private String toAddressDetail;
        private String receiverName;
        private String receiverPhone;
        /**
         * price and totalDistance are strings, so parse them before comparing or summing; an
         * absent value is null, not zero.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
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

        public String getFromAddress() {
            return fromAddress;
        }

        public String getFromAddressDetail() {
            return fromAddressDetail;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getSenderPhone() {
            return senderPhone;
        }

        public String getToAddress() {
            return toAddress;
        }

        public String getToAddressDetail() {
            return toAddressDetail;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public String getPrice() {
            return price;
        }
    }
}
