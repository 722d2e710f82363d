/*
 * Holds a code, a msg and a list of entries, each carrying one image string. getData is null when
 * the reply has no list.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class ShareImgBean {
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
        private String image;

        public String getImage() {
            return image;
        }
    }
}
