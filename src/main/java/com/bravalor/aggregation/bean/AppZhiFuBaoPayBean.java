/*
 * Holds a parsed payment response whose data is one plain string, not a nested object, alongside
 * the usual code and message.
 */
package com.bravalor.aggregation.bean;

public class AppZhiFuBaoPayBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
