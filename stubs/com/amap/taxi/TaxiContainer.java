// Stand-in for AMap's ride-hailing H5 container (com.amap.taxi.TaxiContainer, not served): a plain
// vertical layout with a title bar (back arrow + title) over a WebView that loads the given page. The
// back arrow calls TaxiCallBack.onFinsh().
package com.amap.taxi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TaxiContainer extends LinearLayout {
    public interface TaxiCallBack {
        void onFinsh();
    }

    private final TextView titleView;
    private final WebView webView;
    private TaxiCallBack callBack;

    public TaxiContainer(Context context) {
        this(context, null);
    }

    public TaxiContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        TextView back = new TextView(context);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bar.addView(back, new LayoutParams((int) (48 * density), (int) (48 * density)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        bar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * density)));

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setTaxiCallBack(TaxiCallBack callBack) {
        this.callBack = callBack;
    }

    private void close() {
        if (callBack != null) {
            callBack.onFinsh();
        }
    }
}
