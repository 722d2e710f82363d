/*
 * Exposes setExtraInfoHead to page JavaScript through @JavascriptInterface. It stores one
 * key/value pair that native code later reads back through the two getters.
 */
package com.bravalor.aggregation;

import android.app.Activity;
import android.webkit.JavascriptInterface;


/**
 * 加油H5页面的JS接口（注入名"czb"）：
 * setExtraInfoHead 保存页面要求后续请求携带的请求头
 */
public class WebPageNavigationJsObject {
    private Activity activity;
    /**
     * Each call from the page overwrites the previous pair, so only the latest header is kept.
     * Both fields stay null until the page calls in.
     */
    private String key;
    private String value;

    public WebPageNavigationJsObject(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
