/*
 * Holds only a data object with newversion, content and downloadurl strings. There is no code or
 * msg, and data is null if absent.
 */
package com.bravalor.aggregation.bean;

public class VersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String newversion;
        private String content;
        private String downloadurl;

        public String getNewversion() {
            return newversion;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
