/*
 * Holds an order number, a ptype and a total price as strings, with getters, setters and a text
 * form of all three.
 */
package com.bravalor.aggregation.Home.bean;

public class PingtaiTwoBean {
    private String orderNumber;
    private String ptype;
    private String total_price;

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Wraps each field in single quotes, e.g. {orderNumber='A1', ptype='2', total_price='9.90'}; a
     * null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "orderNumber='" + orderNumber + '\'' +
                ", ptype='" + ptype + '\'' +
                ", total_price='" + total_price + '\'' +
                '}';
    }
}
