/*
 * Tests MainActivity's home tab against the local server. home() waits until the notice scroller
 * and the banner each hold three server items. Taps on the shortcuts are then checked by the short
 * class name of the screen they start. Logged-out taps lead to login and logged-in taps to each
 * feature, and some shortcuts go through a dialog first. The last test destroys the tab while
 * requests are held back, then lets them answer or fail.
 */
package com.bravalor.aggregation.Home.view;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import cn.bingoogolapple.bgabanner.BGABanner;

import static com.bravalor.aggregation.activity.BankCardActivityTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomesTest extends ServerTest {

    private static ActivityController<MainActivity> home() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = c.get();
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.text_gund)).getChildCount() == 3 && ((BGABanner) main.findViewById(R.id.banner_h_lbt)).getItemCount() == 3);
        return c;
    }

    private static String opens(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return started(main);
    }

    private static String started(MainActivity main) {
        // The short class name is relative to the app package, e.g. ".activity.LoginActivity";
        // getNextStartedActivity also removes that intent from the queue.
        return shadowOf(main).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void showsNoticesBannerAndCityAndSendsLoggedOutUsersToLogin() throws Exception {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "appCity", "石家庄市");
        MainActivity main = home().get();
        assertEquals("石家庄市", ((TextView) main.findViewById(R.id.tv_h_city)).getText().toString());
        assertEquals("加油卡充值九七折优惠上线", ((TextView) ((ViewGroup) main.findViewById(R.id.text_gund)).getChildAt(0)).getText().toString());
        main.findViewById(R.id.text_gund).performClick();
        assertEquals("notice", shadowOf(main).getNextStartedActivity().getStringExtra("isWhereArticle"));
        // Each of these seven shortcuts needs a login; the partner icon after the loop does not.
        for (int id : new int[]{R.id.ll_h_jy, R.id.ll_h_cz, R.id.tv_h_dc, R.id.tv_h_dj, R.id.tv_h_bj, R.id.tv_h_ck, R.id.tv_h_ps}) {
            assertEquals(".activity.LoginActivity", opens(main, id));
        }
        assertEquals(".activity.PartnerShipActivity", opens(main, R.id.iv_h_hhr));
    }

    @Test
    public void shortcutsOpenTheirScreensOnceLoggedIn() throws Exception {
        ActivityController<MainActivity> c = home();
        loggedIn("13800000601"); // in LoginActivity, then back to the home tab
        // The pause and resume let the tab see the login that was stored after the tab was built.
        c.pause().resume();
        MainActivity main = c.get();
        assertEquals(".Home.activitys.RechargeActivity", opens(main, R.id.ll_h_cz));
        assertEquals(".Home.activitys.TakeTaxiActivity", opens(main, R.id.tv_h_dc));
        assertEquals(".Home.activitys.DaiJiaActivity", opens(main, R.id.tv_h_dj));
        assertEquals(".activity.HouseMovingActivity", opens(main, R.id.tv_h_bj));
        main.findViewById(R.id.tv_h_ck).performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("couponId"));
        main.findViewById(R.id.ll_h_jy).performClick();
        // The refuel shortcut asks in a dialog first; the dialog's second option opens
        // RefuelChongZhiActivity with isYou set to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_djyt_two).performClick();
        Intent sinopec = shadowOf(main).getNextStartedActivity();
        assertEquals(".Home.activitys.RefuelChongZhiActivity", sinopec.getComponent().getShortClassName());
        assertEquals("1", sinopec.getStringExtra("isYou"));
        main.findViewById(R.id.tv_h_ps).performClick();
        // The same shortcut's dialog has two answers: one leads to AddStoreActivity, the other to
        // AggregationDistributionActivity.
        tapInDialog("立刻创建");
        assertEquals(".Home.activitys.AddStoreActivity", started(main));
        main.findViewById(R.id.tv_h_ps).performClick();
        tapInDialog("稍后再说");
        assertEquals(".Home.activitys.AggregationDistributionActivity", started(main));
    }

    @Test
    public void answersThatComeAfterTheTabIsGoneAreDropped() throws Exception {
        for (final boolean answered : new boolean[]{true, false}) {
            final CountDownLatch gone = new CountDownLatch(1);
            // Each request waits on the latch until the tab is destroyed, then either goes through
            // (answered true) or fails like a lost network. InterruptedException is wrapped
            // because an interceptor may only throw IOException. The second intercept replaces the
            // first, because ServerTest builds from the saved client each time.
            intercept(chain -> {
                try {
                    gone.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                if (!answered) {
                    throw new IOException("no network");
                }
                return chain.proceed(chain.request());
            });
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            gone.countDown();
            // Runs the late answers on the main looper; the test passes if handling them for a
            // destroyed tab throws nothing.
            waitForRequests();
        }
    }
}
