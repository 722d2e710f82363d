/*
 * Robolectric tests of the station detail screen reached from the refuel tab. nearestStation()
 * opens the tab, taps the first station, builds CheersChangeActivity from the intent that tap
 * started, and waits out the screen's dialog. One test picks a grade and a gun and follows submit
 * to the payment web page; the other submits with no gun. The picks live in static fields, so they
 * are reset before each test.
 */
package com.bravalor.aggregation.cheer;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.X5WebView;
import com.bravalor.aggregation.cheer.activity.CheersChangeActivity;
import com.bravalor.aggregation.cheer.activity.WebPageTwoActivity;
import com.bravalor.aggregation.cheer.view.Cheers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.RefuelRoutes;
import server.StandInServer;

import static com.bravalor.aggregation.cheer.CheersTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheersChangeActivityTest extends ServerTest {

    @Before
    public void freshPicks() {
        CheersTest.forgetThePicks();
    }

    /** The one-tap refuel screen of the nearest station, opened by its row on the refuel tab. */
    private static CheersChangeActivity nearestStation() throws Exception {
        Cheers tab = CheersTest.refuelTab();
        row(CheersTest.rows(tab.getView(), R.id.rcv_c, 10), 0).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        CheersChangeActivity a = Robolectric.buildActivity(CheersChangeActivity.class, next).setup().get();
        // getLatestDialog() must already return the screen's dialog here; polling until it is
        // hidden lets its loading end before any field is read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return a;
    }


    @Test
    public void paysForTheChosenGradeAndGunOnThePlatformPage() throws Exception {
        StandInServer.User u = loggedIn("13800000021");
        CheersChangeActivity a = nearestStation();
        assertEquals("中国石油天安门东加油站", text(a, R.id.tv_cc_name));
        assertEquals("北京市东城区东长安街1号", text(a, R.id.tv_cc_address));
        assertEquals("0.64km", text(a, R.id.tv_cc_juli));
        assertEquals("创客帮价：￥6.70 比国际价降0.65元 比油站降0.55元", text(a, R.id.tv_cc_money) + " "
                + text(a, R.id.tv_cc_guoji) + " " + text(a, R.id.tv_cc_youqiang));

        // Row 1 of the grade list switches the shown price from 6.70 to 7.17.
        row((RecyclerView) a.findViewById(R.id.rcv_cc_you), 1).performClick();
        assertEquals("创客帮价：￥7.17", text(a, R.id.tv_cc_money));
        RecyclerView guns = a.findViewById(R.id.rcv_cc_qiang);
        assertEquals(3, guns.getAdapter().getItemCount());
        // Row 2 of the three guns becomes gunNo=7 in the payment URL below.
        row(guns, 2).performClick();
        a.findViewById(R.id.tv_cc_submit).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        RefuelRoutes refuel = server.area(RefuelRoutes.class);
        // The expected URL is built from the server's payment page, its platform type and the auth
        // code it issued to this user, plus station id GS1002.
        String url = refuel.paymentPage + "platformType=" + refuel.platformType + "&authCode=" + refuel.authCodes.get(u.id) + "&gasId=GS1002&gunNo=7";
        assertEquals(url, web.getStringExtra("webUrl"));

        WebPageTwoActivity page = Robolectric.buildActivity(WebPageTwoActivity.class, web).setup().get();
        X5WebView x5 = page.findViewById(R.id.x5wv_wpt);
        android.webkit.WebView inner = (android.webkit.WebView) x5.getView();
        assertEquals(url, shadowOf(inner).getLastLoadedUrl());
        // Returning true means the screen's client handles the navigation itself; the last loaded
        // URL shows that the step-2 link opened in the same view.
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, url + "&step=2"));
        assertEquals(url + "&step=2", shadowOf(inner).getLastLoadedUrl());
    }

    @Test
    public void submitWithoutGunAsksForOne() throws Exception {
        loggedIn("13800000022");
        CheersChangeActivity a = nearestStation();
        a.findViewById(R.id.tv_cc_submit).performClick();
        waitForToast("请选择枪号");
        // With no gun picked, submit only shows a toast and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
