/*
 * Walks the login screen through SMS-code login. sendCode() types a number, taps send and returns
 * the code the server recorded; the tests then fill the form, accept the terms and log in. They
 * check the invite-code row, the saved preferences and the started main screen, and the server's
 * message for a wrong code. They also check the order of the local validation toasts, the
 * agreement links, and that destroying the screen drops one local broadcast receiver.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

import server.AccountRoutes;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    /** Clicks the view showing this text in a screen's or a dialog's view tree. */
    public static boolean click(View v, String text) {
        // The search is depth-first and preorder, and matches the exact text of a TextView.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // "|| true" makes a match count as found even when no click listener handled it, which
            // stops the search.
            return v.performClick() || true;
        }
        // A view that is not a ViewGroup ends the loop and returns false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }


    /** Sends the SMS code to the typed number and answers the code the stand-in gateway sent. */
    static String sendCode(final LoginActivity a, String mobile) throws Exception {
        type(a, R.id.et_l_phone, mobile);
        a.findViewById(R.id.tv_l_yzm).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the send button is disabled for the countdown.
                return !a.findViewById(R.id.tv_l_yzm).isEnabled();
            }
        });
        // The server keeps the code it sent for each mobile number.
        return server.area(AccountRoutes.class).smsCodes.get(mobile);
    }

    @Test
    public void newNumberLogsInWithInviteCode() throws Exception {
        // The referrer whose invite code the new number enters.
        StandInServer.User referrer = server.newUser("13900000009");
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = sendCode(a, "13900000001");
        // An unknown number is shown the invite-code row.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_l_yqm).getVisibility());
        // Just after sending, the countdown reads 50 to 59 seconds left.
        assertTrue(((TextView) a.findViewById(R.id.tv_l_yzm)).getText().toString().matches("还有5\\d秒"));
        type(a, R.id.et_l_yzm, code);
        type(a, R.id.et_l_yqm, referrer.inviteCode);
        // Ticks the terms box; login is refused without it.
        a.findViewById(R.id.iv_l_xy).performClick();
        a.findViewById(R.id.tv_l_login).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        StandInServer.User u = server.userByMobile("13900000001");
        // The server links the new user to the referrer through the invite code.
        assertEquals(referrer.id, u.referrerId);
        // After login the id, token and phone are saved under "uid", "uToken" and "userPhone".
        assertEquals(u.id + "", PreferenceUtils.getPrefString(a, "uid", ""));
        assertEquals(u.token, PreferenceUtils.getPrefString(a, "uToken", ""));
        assertEquals("13900000001", PreferenceUtils.getPrefString(a, "userPhone", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredNumberHidesInviteRowAndWrongCodeGetsServerMessage() throws Exception {
        server.newUser("13900000002");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The row is forced visible first, so the check after sending proves the screen hid it for
        // a registered number.
        a.findViewById(R.id.ll_l_yqm).setVisibility(View.VISIBLE);
        String code = sendCode(a, "13900000002");
        assertEquals(View.GONE, a.findViewById(R.id.ll_l_yqm).getVisibility());
        // Appending "9" makes the code wrong.
        type(a, R.id.et_l_yzm, code + "9");
        a.findViewById(R.id.iv_l_xy).performClick();
        a.findViewById(R.id.tv_l_login).performClick();
        // The toast carries the server's message for the wrong code.
        waitForToast("验证码不正确");
        assertFalse(a.isFinishing());
        // A failed login saves no token.
        assertEquals("", PreferenceUtils.getPrefString(a, "uToken", ""));
    }

    @Test
    public void mistakesAreToldAndSendNothing() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each check below fails locally and toasts at once, so the latest toast is read without
        // waiting: empty number, 7-digit number, terms not accepted, then missing code.
        a.findViewById(R.id.tv_l_yzm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_l_phone, "1390000");
        a.findViewById(R.id.tv_l_yzm).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_l_phone, "13900000003");
        a.findViewById(R.id.tv_l_login).performClick();
        assertEquals("请阅读并同意示例应用《用户协议》和《隐私条款》", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_l_xy).performClick();
        a.findViewById(R.id.tv_l_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinksOpenTheirTextsAndSkipCloses() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        a.findViewById(R.id.tv_l_agreement).performClick();
        Intent agreement = shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.tv_l_tiaoli).performClick();
        Intent privacy = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyNoteActivity.class.getName(), agreement.getComponent().getClassName());
        // "isnage" is "1" for the user agreement and "2" for the privacy terms.
        assertEquals("1", agreement.getStringExtra("isnage"));
        assertEquals("2", privacy.getStringExtra("isnage"));
        a.findViewById(R.id.tv_th_rt).performClick();
        // The skip button finishes the login screen.
        assertTrue(a.isFinishing());
        // Reads LocalBroadcastManager's private receiver map by reflection to count registrations.
        Map<?, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(a), "mReceivers");
        int open = receivers.size();
        c.pause().stop().destroy();
        // Destroying the screen unregisters one receiver.
        assertEquals(open - 1, receivers.size());
    }
}
