package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.utils.MyWebChromeClient;

public class HouseMovingActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private WebView wv_hm;
    private MyWebChromeClient mWebChromeClient;

    @Override
    public int getLayoutId() {
        return R.layout.activity_house_moving;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th=findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(HouseMovingActivity.this,R.color.color_blue_bj));
        tv_th_rt=findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("聚合搬家");
        tv_th_rt.setOnClickListener(this);
        wv_hm=findViewById(R.id.wv_hm);
        initVoid();
    }

    /**
     * Only the title view is registered with this listener, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }

    private void initVoid() {
        WebSettings webSettings = wv_hm.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDefaultFontSize(12);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 设置加载图片
        // setMixedContentMode exists only from API 21, so older versions keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//HTTPS页面不加载HTTP资源
        }
        //防止打开浏览器
        wv_hm.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("alipays://")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) { //没有能处理该scheme的应用时交给WebView
                    return false;
                }
                //其余url在当前WebView中加载
                wv_hm.loadUrl(url);
                return true;
            }
        });
        wv_hm.getSettings().setJavaScriptEnabled(true);
        // Loaded after the client is installed, so navigation from the first page already goes
        // through shouldOverrideUrlLoading.
        wv_hm.loadUrl("https://huoyun.daojia.com/user-web-app/index.html?suyun_channel=YOUR_CHANNEL_ID&hmsr=YOUR_SOURCE_TAG");
    }

    @Override
    protected void initPresenter() {

    }
}
