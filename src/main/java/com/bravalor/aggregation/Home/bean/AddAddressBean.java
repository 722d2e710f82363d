package com.bravalor.aggregation.Home.bean;

/**
 * Reply of v1/address/add: {code, msg, data:{id}} where id is the new saved address.
 */
public class AddAddressBean {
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
        private int id;

        public int getId() {
            return id;
        }
    }
}
