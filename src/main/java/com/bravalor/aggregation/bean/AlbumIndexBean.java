/*
 * Holds a parsed album index response: a list of posts, each with title, content, an integer
 * creation time and a list of image entries that hold one cover path each.
 */
package com.bravalor.aggregation.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumIndexBean {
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
        private String title;
        private String content;
        /**
         * Stored as an int, so a value too large for int in the JSON cannot be held here.
         */
        private int create_time;
        private List<ImagesBean> images;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getCreate_time() {
            return create_time;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * Only this inner class is Serializable, so an image list can be passed where a
         * Serializable is required, while its enclosing DataBean cannot.
         */
        public static class ImagesBean implements Serializable {
            private String pic_cover;

            public String getPic_cover() {
                return pic_cover;
            }
        }
    }
}
