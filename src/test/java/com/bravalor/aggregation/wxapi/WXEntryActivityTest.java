/*
 * Robolectric tests of WeChat sign-in. weChatLogin() leaves one login screen through skip, opens a
 * second one and taps the WeChat button, then starts WXEntryActivity with an intent built by the
 * WeChat SDK's own sender, which carries a successful SendAuth.Resp with the given code. An
 * unknown WeChat account gets a bind-phone dialog, whose phone number and SMS code go to the test
 * server's account routes; an account that is already bound logs straight in. Both tests end when
 * the login screen finishes, with the token and ids saved in preferences.
 */
package com.bravalor.aggregation.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.activity.LoginActivity;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.hb.sjz.mylibrary.dialogmy.EditLoginDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AccountRoutes;
import server.StandInServer;

import static com.bravalor.aggregation.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends ServerTest {

    /** Robolectric never destroys the screens earlier tests left open: their receivers go with a fresh LocalBroadcastManager. */
    @Before
    public void freshBroadcastManager() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Nulling the static mInstance makes the next getInstance() build a new manager, which
        // drops every receiver registered by earlier screens.
        instance.set(null, null);
    }

    /** WeChat's answer to the sign-in request: a SendAuth.Resp sent to the app's entry class through the SDK's channel. */
    static Intent fromWeChat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the SDK's success code, so the code counts as a granted sign-in.
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        args.launchMode = 1;
        // send() starts an activity on the application; Robolectric records the intent instead of
        // delivering it, and it is read back as WeChat's answer.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    /** "Log in with WeChat" tapped on a login screen (an earlier one was left with "skip"); WeChat answers WXEntryActivity. */
    static LoginActivity weChatLogin(String code) {
        ActivityController<LoginActivity> skipped = Robolectric.buildActivity(LoginActivity.class).setup();
        skipped.get().findViewById(R.id.tv_th_rt).performClick();
        // Taken through pause, stop and destroy, so only the second screen is live when WeChat
        // answers; the dialog count below checks that the first screen adds no dialog.
        skipped.pause().stop().destroy();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_l_xy).performClick();
        login.findViewById(R.id.iv_l_wx).performClick();
        // The entry activity is only set up; the test then watches the login screen for the
        // outcome.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(code)).setup();
        return login;
    }

    /**
     * Searches depth-first for the first EditText whose hint equals the given text, and returns
     * null when none matches; every EditText it meets must have a hint, because getHint() is
     * converted with toString().
     */
    static EditText field(View v, String hint) {
        if (v instanceof EditText && hint.equals(((EditText) v).getHint().toString())) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i), hint);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void newWeChatUserBindsAPhone() throws Exception {
        final AccountRoutes accounts = server.area(AccountRoutes.class);
        final LoginActivity login = weChatLogin("wx-code-new");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof EditLoginDialog;
            }
        });
        // Runs the main thread's posted work, so any further dialog would already be shown when
        // the dialogs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // not one more for the login screen left before
        Map<String, Object> wx = accounts.wechatUser("wx-code-new");
        // The union id is already saved under Wechat_id before any phone is bound.
        assertEquals(wx.get("unionid"), PreferenceUtils.getPrefString(login, "Wechat_id", ""));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Seven digits fail the format check, which shows a toast.
        field(dialog, "请输入手机号").setText("1370000");
        click(dialog, "获取验证码");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        field(dialog, "请输入手机号").setText("13700000001");
        click(dialog, "获取验证码");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return accounts.smsCodes.containsKey("13700000001");
            }
        });
        // The code the server issued is read back from smsCodes and typed in.
        field(dialog, "请输入验证码").setText(accounts.smsCodes.get("13700000001"));
        click(dialog, "登录");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The server now has a user for that mobile, holding the WeChat union id and nickname and
        // the token the app saved; the app then starts MainActivity.
        StandInServer.User u = server.userByMobile("13700000001");
        assertEquals(wx.get("unionid"), u.wechatId);
        assertEquals(wx.get("nickname"), u.nickname);
        assertEquals(u.token, PreferenceUtils.getPrefString(login, "uToken", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boundWeChatUserIsLoggedIn() throws Exception {
        final StandInServer.User u = server.newUser("13700000002");
        // Binding the union id of wx-code-bound beforehand lets the sign-in finish with no phone
        // step in the test.
        u.wechatId = (String) server.area(AccountRoutes.class).wechatUser("wx-code-bound").get("unionid");
        final LoginActivity login = weChatLogin("wx-code-bound");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // The numeric id is saved as text, hence u.id + "".
        assertEquals(u.id + "", PreferenceUtils.getPrefString(login, "uid", ""));
        assertEquals(u.token, PreferenceUtils.getPrefString(login, "uToken", ""));
    }
}
