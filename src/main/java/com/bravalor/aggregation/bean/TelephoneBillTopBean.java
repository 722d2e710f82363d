package com.bravalor.aggregation.bean;

/** One tab of an order list: id, title and the status value sent to the server. */
public class TelephoneBillTopBean {
    private String id;
    private String name;
    private String zhi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhi() {
        return zhi;
    }

    public void setZhi(String zhi) {
        this.zhi = zhi;
    }
}
