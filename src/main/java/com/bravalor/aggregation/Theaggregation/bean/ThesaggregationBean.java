/*
 * Holds a parsed gift-package list response: a code, a message, and entries with id, title, cover
 * image and price, all stored as strings.
 */
package com.bravalor.aggregation.Theaggregation.bean;

import java.util.List;

public class ThesaggregationBean {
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

    public static class DataBean {
        private String id;
        private String title;
        private String cover;
        /**
         * The price is a string as sent, so callers must parse it before doing arithmetic.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getPrice() {
            return price;
        }
    }
}
