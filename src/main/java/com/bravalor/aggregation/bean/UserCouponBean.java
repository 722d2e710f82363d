/*
 * Holds a code, a msg and a list of coupons, each with a name, a type, a value, a condition, a
 * status and an int expire_time.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class UserCouponBean {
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
     * value and condition are strings, so parse them before numeric use. expire_time is an int and
     * reads 0 when absent, and getData is null when no list was set.
     */
    public static class DataBean {
        private String name;
        private String type;
        private String value;
        private String condition;
        private String status;
        private int expire_time;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getCondition() {
            return condition;
        }

        public String getStatus() {
            return status;
        }

        public int getExpire_time() {
            return expire_time;
        }
    }
}
