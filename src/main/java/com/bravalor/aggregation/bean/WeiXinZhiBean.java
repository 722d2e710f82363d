/*
 * Holds a single appid string, with no code or msg.
 */
package com.bravalor.aggregation.bean;

public class WeiXinZhiBean {
    private String appid;

    public String getAppid() {
        return appid;
    }
}
