/*
 * Holds a code, a msg and a list of entries, each pairing a bm value with a name. getData returns
 * null, not an empty list, when nothing was set.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class CargoTypeBean {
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
        private String bm;
        private String name;

        public String getBm() {
            return bm;
        }

        public String getName() {
            return name;
        }
    }
}
