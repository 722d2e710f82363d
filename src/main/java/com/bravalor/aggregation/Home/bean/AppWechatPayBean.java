/*
 * Gson target for a reply whose data carries a set of payment request parameters as strings: app
 * and partner ids, prepay id, nonce, timestamp, package and signature. There are only getters, so
 * the values are read exactly as the server sent them.
 */
package com.bravalor.aggregation.Home.bean;

import com.google.gson.annotations.SerializedName;

public class AppWechatPayBean {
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
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so the JSON key package is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
