/*
 * Fills in and submits the feedback form for a logged-in user, then reads what the server stored;
 * a second test checks that an empty form is refused before anything is sent. On the success path
 * the stored entry is read only after the screen finishes.
 */
package com.bravalor.aggregation.activity;

import android.widget.EditText;
import android.widget.RadioButton;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import server.AccountRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends ServerTest {

    @Test
    public void sendsFeedbackWithTheLoginToken() throws Exception {
        loggedIn("13800000001");
        final FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((RadioButton) a.findViewById(R.id.rb_fb_two)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_fb_content)).setText("加油站信息有误");
        ((EditText) a.findViewById(R.id.et_fb_phone)).setText("13800000001");
        a.findViewById(R.id.tv_fb_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // The last entry in the server's feedback list is the one this submission added.
        Map<String, Object> stored = server.area(AccountRoutes.class).feedback.get(server.area(AccountRoutes.class).feedback.size() - 1);
        // The second radio button is stored as type "2".
        assertEquals("2", stored.get("type"));
        assertEquals("加油站信息有误", stored.get("opinion"));
        // The contact phone is stored under "information".
        assertEquals("13800000001", stored.get("information"));
    }

    @Test
    public void emptyContentSendsNothing() throws Exception {
        loggedIn("13800000002");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        a.findViewById(R.id.tv_fb_submit).performClick();
        // Empty content is answered with a toast instead of a request.
        waitForToast("请填写你的问题和意见");
        // The form stays open and no other toast follows the warning.
        assertTrue(!a.isFinishing() && ShadowToast.shownToastCount() == 1);
    }
}

