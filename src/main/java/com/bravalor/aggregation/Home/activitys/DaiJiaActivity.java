/*
 * Shows a single web page in a WebView and keeps the user inside it. http and https navigation
 * reloads in the same view, other URL schemes are passed to whichever installed app handles them,
 * and Back walks the page history before leaving the screen. The WebView is set up and loaded once
 * from initView and destroyed together with the activity.
 */
package com.bravalor.aggregation.Home.activitys;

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

/**
 * Designated driving (代驾): the partner's H5 page in a WebView, like HouseMovingActivity.
 * http(s) links stay in the WebView; any other scheme (alipays://, weixin://, tel: ...) is handed
 * to the app that handles it. Started from the home tab (tv_h_dj, tv_h_ps) with no extras.
 */
public class DaiJiaActivity extends BaseActivity implements View.OnClickListener {

    /** The designated-driving H5 entry (channel id is a placeholder, as in HouseMovingActivity). */
    public static final String DAIJIA_URL = "https://daijia.example/app/index.html?from=YOUR_CHANNEL_ID";

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private WebView wv_dj;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dai_jia;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("聚合代驾");
        tv_th_rt.setOnClickListener(this);
        wv_dj = findViewById(R.id.wv_dj);
        initWeb();
    }

    private void initWeb() {
        // JavaScript and DOM storage are enabled for the page's scripts; wide viewport together
        // with overview mode scales a wide page to fit the screen.
        WebSettings webSettings = wv_dj.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21; here it lets an https page load http
        // resources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wv_dj.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app handled the URL; for http and
                // https this means loading it in this same view instead of an outside browser.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Opens other schemes, such as payment or phone links, in the matching app; if
                    // none is installed, startActivity throws and the link is dropped.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // no app handles this scheme: ignore the link
                }
                return true;
            }
        });
        wv_dj.loadUrl(DAIJIA_URL);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_th_rt) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and only closes the screen when there is no
        // page left to go back to.
        if (wv_dj != null && wv_dj.canGoBack()) {
            wv_dj.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources when the screen closes.
        if (wv_dj != null) {
            wv_dj.destroy();
        }
        super.onDestroy();
    }
}
