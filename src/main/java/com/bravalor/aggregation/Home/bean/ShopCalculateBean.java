/*
 * Holds a parsed quote response with the same field layout as OrderCalculateBean: a code, a
 * message, and a list of per-platform entries with name, total price, platform code and quote
 * number.
 */
package com.bravalor.aggregation.Home.bean;

import java.util.List;

public class ShopCalculateBean {
    private int code;
    private String msg;
    /**
     * When the JSON has no data array, this stays null rather than becoming an empty list.
     */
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

    public static class DataBean {
        private String pname;
        /**
         * The price is a string, so "12.50" reaches callers unparsed and needs converting before
         * any arithmetic.
         */
        private String total_price;
        // platform code and the platform's quote number; copied into PingtaiTwoBean when ticked
        private String ptype;
        private String order_number;

        public String getPtype() {
            return ptype;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getPname() {
            return pname;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
