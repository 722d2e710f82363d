/*
 * Holds a parsed gift-collection detail response. The nested data gives the collection's title,
 * stock, detail text and a list of gifts, and each gift carries its own id, name, cover, stock and
 * detail.
 */
package com.bravalor.aggregation.Theaggregation.bean;

import java.util.List;

public class GiftCollectionDetailBean {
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
        private String title;
        /**
         * This is the collection-level stock, separate from each gift's own stock below. When the
         * key is absent it reads as 0.
         */
        private int stock;
        private String detail;
        private List<GiftBean> gift;

        public String getTitle() {
            return title;
        }

        public int getStock() {
            return stock;
        }

        public String getDetail() {
            return detail;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public static class GiftBean {
            /**
             * The id is an int here, while ids in the other list beans are strings.
             */
            private int id;
            private String name;
            private String cover;
            private int stock;
            private String detail;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public int getStock() {
                return stock;
            }

            public String getDetail() {
                return detail;
            }
        }
    }
}
