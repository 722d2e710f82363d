/*
 * Holds a code, a msg and a list of stations. Each station has an int id, which reads 0 when
 * absent, plus a station name and address as strings. getData returns null, not an empty list,
 * when nothing was set.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class ShopsBean {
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
        private int id;
        private String station_name;
        private String station_address;

        public int getId() {
            return id;
        }

        public String getStation_name() {
            return station_name;
        }

        public String getStation_address() {
            return station_address;
        }
    }
}
