/*
 * Holds a reply whose single data object gives a phone number, a discount, a list of face values
 * and a list of coupons.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class PhoneBillRechargeBean {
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
        private String mobile;
        /**
         * A string, so it must be parsed before any numeric use; it is null when absent.
         */
        private String discount;
        /**
         * Both lists are null rather than empty when the reply omits them, so check them before
         * iterating.
         */
        private List<FaceValueBean> face_value;
        private List<CouponBean> coupon;

        public String getMobile() {
            return mobile;
        }

        public String getDiscount() {
            return discount;
        }

        public List<FaceValueBean> getFace_value() {
            return face_value;
        }

        public List<CouponBean> getCoupon() {
            return coupon;
        }

        /**
         * One selectable face value: a display name and its amount as a string.
         */
        public static class FaceValueBean {
            private String name;
            private String amount;

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }
        }

        /**
         * One coupon with id, name, type and value, all strings. value must be parsed before it is
         * used in arithmetic.
         */
        public static class CouponBean {
            private String id;
            private String name;
            private String type;
            private String value;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
