/*
 * Hosts a TaxiContainer that loads the taxi web page under a title, and closes this activity when
 * the container reports back through onFinsh. initVoid holds a separate setup for the WebView
 * field wv_hm. It enables JavaScript, zoom, DOM storage and mixed content. It sends https links to
 * an outside viewer and loads other links in place.
 */
package com.bravalor.aggregation.Home.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.amap.taxi.TaxiContainer;
import com.bravalor.aggregation.R;

/**
 * 聚合打车
 */

public class TakeTaxiActivity extends Activity implements TaxiContainer.TaxiCallBack {

    private WebView wv_hm;
    private TaxiContainer mTaxiWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_taxi);
        mTaxiWebView = findViewById(R.id.taxi_webview_container);
        mTaxiWebView.setTitle("聚合打车");
        mTaxiWebView.loadUrl("https://dache.amap.com/tongchengh5#/");
        // Registering this activity is what lets the container call onFinsh and close the screen.
        mTaxiWebView.setTaxiCallBack(this);
    }



    @Override
    public void onFinsh() {
        finish();
    }

    private void initVoid() {
        WebSettings settings = wv_hm.getSettings();
        settings.setJavaScriptEnabled(true);   //初始化加载wabview
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);//支持缩放
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(true);   //显示原生缩放控件
        settings.setDefaultFontSize(12);   //设置字体大小
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        // setMixedContentMode exists only from API 21, hence the version check before allowing
        // http content inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv_hm.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                    //https链接交给外部浏览器打开
                    if(url.startsWith("https://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Non-https links load inside the same view, and returning true tells the WebView
                // the load was handled here.
                wv_hm.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = wv_hm.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv_hm.loadUrl("https://dache.amap.com/tongchengh5");
    }
}
