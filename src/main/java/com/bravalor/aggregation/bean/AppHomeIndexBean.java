/*
 * Holds a parsed home index response: a code plus a list of notices that carry only a title. There
 * is no msg field, so Gson drops any message in the JSON.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class AppHomeIndexBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NoticeBean> notice;

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public static class NoticeBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
