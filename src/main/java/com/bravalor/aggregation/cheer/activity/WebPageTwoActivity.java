/*
 * Shows a payment page in an X5WebView with JavaScript enabled and a bridge object exposed to
 * scripts as "czb". initData takes the address from the "webUrl" extra, and setWebViewListener
 * sets up the settings, progress bar and URL routing before the first load. Payment app schemes
 * are handed to the system, certain map links are swallowed, and other URLs are reloaded inside
 * the view, with an extra header taken from the bridge when it holds a key.
 */
package com.bravalor.aggregation.cheer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.WebPageNavigationJsObject;
import com.bravalor.aggregation.X5WebView;
import com.bravalor.aggregation.base.BaseActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebPageTwoActivity extends BaseActivity {


    private String webUrl;

    private X5WebView x5webView;

    private ProgressBar progressBar;

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_page_two;
    }

    @Override
    protected void initData() {
        webUrl = getIntent().getStringExtra("webUrl");
        setWebViewListener(webUrl);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        x5webView = findViewById(R.id.x5wv_wpt);
        progressBar = findViewById(R.id.progress);
    }


    private void setWebViewListener(String url) {

        // One bridge instance serves the page; its key and value are read again on every
        // navigation, so values set by the page apply to later loads.
        final WebPageNavigationJsObject webPageNavigationJsObject = new WebPageNavigationJsObject(this);

        WebSettings mWebSettings = x5webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 设置与Js交互
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        // General file access is on, but scripts on file URLs cannot read other file URLs.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setSavePassword(false);
        mWebSettings.setSaveFormData(false);

        // 设置自适应屏幕，两者合用
        mWebSettings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
        mWebSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebSettings.setTextZoom(100);//设置文字大小

        // Page scripts reach the bridge through the global name "czb".
        x5webView.addJavascriptInterface(webPageNavigationJsObject, "czb");


        x5webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden; any lower value shows it again and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);

                } else {
                    progressBar.setVisibility(View.VISIBLE);

                    progressBar.setProgress(newProgress);

                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                Log.e("标题", title);
            }

            // The three openFileChooser variants all funnel into openFileChooserImpl with the
            // upload callback.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooserImpl(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            private void openFileChooserImpl(ValueCallback<Uri> uploadFile) {

            }

        });


        x5webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url=", url);
                // These schemes go to the system as ACTION_VIEW; if no app can take them
                // startActivity throws and a toast appears instead.
                if (url.startsWith("weixin://") //微信
                        || url.contains("alipays://platformapi")//支付宝
                        ) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                    } catch (Exception e) {
                        Toast.makeText(WebPageTwoActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.startsWith("http://m.amap.com")) {
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("androidamap://route")) {
                    return true;
                } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                    return true;
                } else {
                    //重新加载Url，并组装header
                    if (webPageNavigationJsObject != null && webPageNavigationJsObject.getKey() != null) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put(webPageNavigationJsObject.getKey(), webPageNavigationJsObject.getValue());
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Every branch returns true, so the view never navigates on its own; each load
                // happens through the explicit loadUrl calls above.
                return true;
            }
        });

        // The first load carries no extra header, since the bridge has not been consulted yet.
        x5webView.loadUrl(url);

    }
}
