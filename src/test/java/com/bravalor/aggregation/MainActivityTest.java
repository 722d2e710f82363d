/*
 * Tests the app's start-up path and its use of HTTPS. The first test goes from the guide screen to
 * MainActivity with a preset location and permission, then opens every tab. The second opens many
 * logged-in screens while an interceptor records any request that carries a token over plain HTTP.
 * That interceptor then fails every request.
 */
package com.bravalor.aggregation;

import android.app.Activity;
import android.content.Intent;

import com.bravalor.aggregation.Home.view.Homes;
import com.bravalor.aggregation.My.view.My;
import com.bravalor.aggregation.Theaggregation.view.Thesaggregation;
import com.bravalor.aggregation.Home.activitys.AddStoreActivity;
import com.bravalor.aggregation.Home.activitys.AggregationDistributionActivity;
import com.bravalor.aggregation.Home.activitys.InformActivity;
import com.bravalor.aggregation.Home.activitys.RefuelChongZhiActivity;
import com.bravalor.aggregation.activity.*;
import com.bravalor.aggregation.base.BaseApplication;
import com.bravalor.aggregation.cheer.view.Cheers;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.fragment.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTest {

    @Test
    public void launcherLeadsToFourTabs() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        // The location the app is to receive; its first field later shows up as appLatitude, and
        // the @After method clears the property.
        System.setProperty("amap.location", "39.9087,116.3975,110101,北京市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        NavigationPageActivity guide = Robolectric.buildActivity(NavigationPageActivity.class).setup().get();
        guide.findViewById(R.id.tv_guide_skip).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // MainActivity is built from the guide's own intent, as the device would start it.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "39.9087".equals(PreferenceUtils.getPrefString(main, "appLatitude", ""));
            }
        });
        assertEquals("1", PreferenceUtils.getPrefString(main, "isQuanXian", ""));
        // The home tab exists from the start and each tap adds its tab's fragment, so the manager
        // lists four fragments in the order the tabs were opened.
        main.findViewById(R.id.rb_main_cheer).performClick();
        main.findViewById(R.id.rb_main_package).performClick();
        main.findViewById(R.id.rb_main_my).performClick();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertEquals(4, tabs.size());
        assertTrue(tabs.get(0) instanceof Homes && tabs.get(1) instanceof Cheers
                && tabs.get(2) instanceof Thesaggregation && tabs.get(3) instanceof My);
    }

    @Test
    public void screensSendTheTokenOnlyOverHttps() throws Exception {
        loggedIn("13800000701");
        final List<String> plain = new ArrayList<>();
        // With the server property cleared the screens do not use the local server; the
        // interceptor below stops every request before it goes out.
        System.clearProperty("aggregation.server");
        intercept(chain -> {
            // Only requests that carry a token header and are not over https are recorded, by
            // their full URL.
            if (chain.request().header("token") != null && !chain.request().isHttps()) {
                plain.add(chain.request().url().toString());
            }
            throw new IOException("not sent");
        });
        try {
            for (Class<? extends Activity> screen : Arrays.asList(BankCardActivity.class, ChangeBankCardActivity.class,
                    WithdrawalActivity.class, CouponGrantActivity.class, PerformanceCenterActivity.class, MyChuangKeActivity.class,
                    TuiGuangMingXiActivity.class, MyRecommenderActivity.class, YiJianOilBillActivity.class, JiaYouBillActivity.class,
                    BillGuanLiActivity.class, InformActivity.class, AddStoreActivity.class, AggregationDistributionActivity.class)) {
                Robolectric.buildActivity(screen).setup();
            }
            Robolectric.buildActivity(RefuelChongZhiActivity.class, new Intent().putExtra("isYou", "1")).setup();
            Robolectric.buildActivity(PaymentResultActivity.class, new Intent().putExtra("paytype", "alipay")).setup();
            // Opening the rb_main_my tab from the home screen adds that tab's requests too.
            Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rb_main_my).performClick();
            waitForRequests();
        } finally {
            // Restores the property ServerTest set, so later tests in this class still reach the
            // server.
            System.setProperty("aggregation.server", server.url());
        }
        // Comparing with an empty list makes a failure print every offending URL.
        assertEquals(new ArrayList<String>(), plain);
    }

    @After
    public void forgetTheFix() {
        // Clears the location set in the first test so it does not reach later tests.
        System.clearProperty("amap.location");
    }
}
