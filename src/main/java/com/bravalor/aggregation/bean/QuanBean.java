/*
 * Holds a code, a msg and a list of coupon entries, each with a name, a cover, two count-like
 * fields, a url and a description.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class QuanBean {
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
     * pack_num and surplus are strings, so parse them before any numeric comparison. Any absent
     * field is null, and getData is null when no list was set.
     */
    public static class DataBean {
        private String coupon_name;
        private String coupon_cover;
        private String pack_num;
        private String surplus;
        private String url;
        private String desc;

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getCoupon_cover() {
            return coupon_cover;
        }

        public String getPack_num() {
            return pack_num;
        }

        public String getSurplus() {
            return surplus;
        }

        public String getUrl() {
            return url;
        }

        public String getDesc() {
            return desc;
        }
    }
}
