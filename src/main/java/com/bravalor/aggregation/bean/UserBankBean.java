/*
 * Holds a reply whose data gives a service fee, a bank total and a list of bank cards, each with
 * an id, a bank name and a card number.
 */
package com.bravalor.aggregation.bean;

import java.util.List;

public class UserBankBean {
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
     * service_fee and bank_total are strings, so parse them before any arithmetic. bank is null,
     * not empty, when no list was set, and data is null when the reply has none.
     */
    public static class DataBean {
        private String service_fee;
        private String bank_total;
        private List<BankBean> bank;

        public String getService_fee() {
            return service_fee;
        }

        public String getBank_total() {
            return bank_total;
        }

        public List<BankBean> getBank() {
            return bank;
        }

        public static class BankBean {
            private String id;
            private String bank_name;
            private String card_no;

            public String getId() {
                return id;
            }

            public String getBank_name() {
                return bank_name;
            }

            public String getCard_no() {
                return card_no;
            }
        }
    }
}
