/*
 * Gson target for the article detail reply. InformDetailActivity requires code 1 and a non-null
 * data, and treats a null title, content or createtime as missing rather than as a failure.
 */
package com.bravalor.aggregation.Home.bean;

/**
 * Reply of v1/index/articleDetail: {code, msg, data:{id, title, content (HTML), createtime}}.
 */
public class ArticleDetailBean {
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
        private String id;
        private String title;
        private String content;
        private String createtime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
