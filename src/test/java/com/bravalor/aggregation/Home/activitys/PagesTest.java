/*
 * Checks the web-view screens without a server: each page's starting URL, its mixed-content
 * setting, and what its WebViewClient does with a followed link. A link is either loaded in place
 * or handed to another app as an ACTION_VIEW intent. Link handling is driven by calling the client
 * directly and then reading the next started activity.
 */
package com.bravalor.aggregation.Home.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.activity.HouseMovingActivity;
import com.bravalor.aggregation.activity.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taxi, designated-driving and house-moving pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /** The page follows a link; returns the intent it hands to another app, if any. */
    private static Intent follow(Activity a, WebView wv, String url) {
        // Calls the installed client as the WebView would for a tapped link.
        // getNextStartedActivity then takes the intent off Robolectric's queue, so null means the
        // link started nothing.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void taxiPageClosesThroughItsContainer() {
        TakeTaxiActivity a = Robolectric.buildActivity(TakeTaxiActivity.class).setup().get();
        ViewGroup taxi = a.findViewById(R.id.taxi_webview_container);
        // The container holds a bar first and the WebView second; in the bar, child 1 is the title
        // and child 0 is the button that closes the screen.
        ViewGroup bar = (ViewGroup) taxi.getChildAt(0);
        assertEquals("聚合打车", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals("https://dache.amap.com/tongchengh5#/", shadowOf((WebView) taxi.getChildAt(1)).getLastLoadedUrl());
        bar.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void drivingPageKeepsWebLinksAndHandsOtherSchemesOut() {
        DaiJiaActivity a = Robolectric.buildActivity(DaiJiaActivity.class).setup().get();
        WebView wv = a.findViewById(R.id.wv_dj);
        assertEquals(DaiJiaActivity.DAIJIA_URL, shadowOf(wv).getLastLoadedUrl());
        // An https link starts no other app and becomes the WebView's last loaded URL.
        assertEquals(null, follow(a, wv, "https://daijia.example/app/order.html"));
        assertEquals("https://daijia.example/app/order.html", shadowOf(wv).getLastLoadedUrl());
        // A tel: link leaves the page as a VIEW intent carrying the same URI.
        Intent call = follow(a, wv, "tel:4008103939");
        assertEquals(Intent.ACTION_VIEW + " tel:4008103939", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void movingPageHandsAlipayLinksToAlipay() {
        HouseMovingActivity a = Robolectric.buildActivity(HouseMovingActivity.class).setup().get();
        WebView wv = a.findViewById(R.id.wv_hm);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("https://huoyun.daojia.com/user-web-app/index.html"));
        Intent pay = follow(a, wv, "alipays://platformapi/startapp?appId=20000067");
        assertEquals(Intent.ACTION_VIEW + " alipays://platformapi/startapp?appId=20000067", pay.getAction() + " " + pay.getDataString());
        // After handing the payment link out, the moving page finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void schoolPageLoadsNoPlainContentIntoItself() {
        WebPageActivity a = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        WebView wv = a.findViewById(R.id.wv_wp);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());
    }
}
