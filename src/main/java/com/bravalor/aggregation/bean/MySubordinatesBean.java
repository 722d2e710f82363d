/*
 * Holds a list of people, each with a username, a mobile and an avatar plus an int createtime.
 * Unlike MyReferrerBean's single object, data here is a list, and getData returns null rather than
 * an empty list when nothing was set.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class MySubordinatesBean {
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
        private String username;
        private String mobile;
        private String avatar;
        private int createtime;

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCreatetime() {
            return createtime;
        }
    }
}
