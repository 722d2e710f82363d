/*
 * Holds a parsed article-list response: a numeric code, a message, and a list of entries that each
 * carry an id, title and cover as strings.
 */
package com.bravalor.aggregation.Home.bean;

import java.util.List;

public class ArticleListBean {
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
     * This class has no setters or constructor, so its fields get values only by reflection, as
     * Gson does. Keys missing from the JSON leave fields null.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String cover;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }
    }
}
