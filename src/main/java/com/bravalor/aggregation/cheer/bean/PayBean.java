/*
 * Holds a decoded payment response: a numeric code, a message, and a data object with authCode,
 * platformType and payment strings. Only getters exist, so the values can only arrive through
 * reflective deserialization such as Gson's.
 */
package com.bravalor.aggregation.cheer.bean;

public class PayBean {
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

    /**
     * Any field missing from the response stays null.
     */
    public static class DataBean {
        private String authCode;
        private String platformType;
        private String payment;

        public String getAuthCode() {
            return authCode;
        }

        public String getPlatformType() {
            return platformType;
        }

        public String getPayment() {
            return payment;
        }
    }
}
