/*
 * Holds one account summary reply: a code, a msg and a single data object with balance, profit,
 * daily figures, nickname and avatar. data is null when the reply carries none.
 */
package com.bravalor.aggregation.bean;

public class MakerInfoBean {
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
     * Every money figure here is a string and must be parsed before arithmetic. Absent string
     * fields are null rather than "0".
     */
    public static class DataBean {
        private String balance;
        private String profit;
        private String day_profit;
        /**
         * The only int in this object, so a missing count reads as 0.
         */
        private int day_order_num;
        private String day_total_fee;
        private String withdrawal;
        private String nickname;
        private String avatar;

        public String getBalance() {
            return balance;
        }

        public String getProfit() {
            return profit;
        }

        public String getDay_profit() {
            return day_profit;
        }

        public int getDay_order_num() {
            return day_order_num;
        }

        public String getDay_total_fee() {
            return day_total_fee;
        }

        public String getWithdrawal() {
            return withdrawal;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
