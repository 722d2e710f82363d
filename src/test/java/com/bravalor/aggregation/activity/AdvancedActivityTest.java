/*
 * Tests the AdvancedActivity settings screen: the version label, the two agreement links, and the
 * update check against the version entry of AccountRoutes. It also checks the log-out and
 * cancel-account confirmations, each of which must drop the server session and blank the stored
 * login.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravalor.aggregation.AppStart;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AccountRoutes;
import server.StandInServer;

import static com.bravalor.aggregation.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest extends ServerTest {

    @Test
    public void newerVersionIsOfferedAndAgreementsOpen() throws Exception {
        server.area(AccountRoutes.class).version = StandInServer.map("newversion", "2", "content", "修复已知问题",
                "downloadurl", server.url() + "/download/aggregation.apk");
        AppStart.createProviders();
        final AdvancedActivity a = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        // The label reads "V1.0", while the server offers newversion "2", which this screen shows
        // as an update.
        assertEquals("V1.0", ((TextView) a.findViewById(R.id.tv_a_bbh)).getText().toString());
        a.findViewById(R.id.tv_a_yhxy).performClick();
        a.findViewById(R.id.tv_a_yszc).performClick();
        // getNextStartedActivity hands back the latest start first, so tv_a_yszc's page, with
        // isnage "2", comes out before tv_a_yhxy's. Joining the class name and the extra checks
        // both in one assert.
        for (String isnage : new String[]{"2", "1"}) { // latest first
            Intent note = shadowOf(a).getNextStartedActivity();
            assertEquals(PrivacyNoteActivity.class.getName() + isnage, note.getComponent().getClassName() + note.getStringExtra("isnage"));
        }
        // The update check answers asynchronously, and tv_a_xbb turns visible only once the
        // offered version counts as newer.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.tv_a_xbb).getVisibility() == View.VISIBLE;
            }
        });
        a.findViewById(R.id.ll_a_bbgx).performClick();
        // Tapping the update row shows an alert whose message begins with the server's content
        // text.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("修复已知问题"));

        // Two cases with no update are checked: no version entry at all (null), and "2.0.1". After
        // waitForRequests, each leaves tv_a_xbb hidden and shows no dialog.
        for (Map<String, Object> version : Arrays.asList(null, StandInServer.map("newversion", "2.0.1"))) {
            server.area(AccountRoutes.class).version = version;
            AdvancedActivity b = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
            waitForRequests();
            assertEquals(View.GONE, b.findViewById(R.id.tv_a_xbb).getVisibility());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void logOutAndCancelAccountEndTheSession() throws Exception {
        // The arrays line up by index: pass 0 logs out with tv_a_exit and confirms "确认退出", and
        // pass 1 cancels the account with tv_th_right and confirms "确认注销".
        int[] buttons = {R.id.tv_a_exit, R.id.tv_th_right};
        String[] confirms = {"确认退出", "确认注销"};
        for (int i = 0; i < 2; i++) {
            // Each pass logs in its own number, so the token checked at the end belongs to that
            // pass only.
            StandInServer.User u = loggedIn("1360000000" + i);
            String token = u.token;
            final AdvancedActivity a = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
            a.findViewById(buttons[i]).performClick();
            // click returns whether a view with that text was found, so a dialog without the
            // button fails here rather than later.
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirms[i]));
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return a.isFinishing();
                }
            });
            // The token was read before the tap, so this check proves the server removed that
            // session from byToken.
            assertNull(server.byToken.get(token));
            assertEquals("", PreferenceUtils.getPrefString(a, "uid", ""));
            assertEquals("", PreferenceUtils.getPrefString(a, "userPhone", ""));
            assertEquals("", PreferenceUtils.getPrefString(a, "uToken", ""));
        }
    }
}
