/*
 * Holds a code and a msg plus a data object carrying one name string. data is null when the reply
 * has none.
 */
package com.bravalor.aggregation.bean;

public class SuccessTwoBean {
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
        private String name;

        public String getName() {
            return name;
        }
    }
}
