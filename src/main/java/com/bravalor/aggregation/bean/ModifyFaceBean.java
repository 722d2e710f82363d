/*
 * Holds only a reply's int code and its msg, with no data.
 */
package com.bravalor.aggregation.bean;

public class ModifyFaceBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
