/*
 * Gson target for an address list reply. code and msg give the outcome, and list holds the saved
 * addresses, each with a numeric id, a contact name and mobile, the address, and a separate detail
 * part.
 */
package com.bravalor.aggregation.Home.bean;

import java.util.List;

public class AddressListBean {
    private int code;
    private String msg;
    /**
     * Read from the JSON key list, not from data as in the other replies here.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int id;
        private String name;
        private String mobile;
        private String address;
        private String address_detail;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getAddress_detail() {
            return address_detail;
        }
    }
}
