/*
 * Opens a fixed http address in a WebView with JavaScript, DOM storage, zoom and a wide viewport
 * turned on. Links the page follows are split by scheme: plain http links go to an external app
 * and close this screen, and every other URL loads inside the same WebView.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;

public class WebPageActivity extends BaseActivity {

    private WebView wv_wp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        wv_wp = (WebView) findViewById(R.id.wv_wp);
        initVoid();
    }

    private void initVoid() {
        WebSettings settings = wv_wp.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(12);//设置文字大小
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView's
        // default.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        wv_wp.setWebViewClient(new WebViewClient(){ @Override public boolean shouldOverrideUrlLoading(WebView view, String url) { try {
            // plain http links are handed to an external browser
            if (url.startsWith("http://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                WebPageActivity.this.startActivity(intent);
                finish();
                return true;
            }

        } catch (Exception e) {

            // An exception, such as no app being able to handle the intent, returns false so the
            // WebView loads the URL itself.
            return false;
        }
            wv_wp.loadUrl(url);
            return true; } });
        wv_wp.getSettings().setJavaScriptEnabled(true);
        // This direct loadUrl call does not pass through shouldOverrideUrlLoading, so the http
        // address opens in the WebView instead of a browser.
        wv_wp.loadUrl("http://www.aggregation.example");
    }
}
