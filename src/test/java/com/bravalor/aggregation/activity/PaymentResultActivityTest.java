/*
 * Checks the payment result screen, which takes its order from the "out_trade_no" and "whithCost"
 * prefs and its pay type from the intent. result sets both prefs, builds the screen and waits
 * until a given view shows a given text. opens taps a view and reports the started screen's short
 * class name and its "isYou" extra. The first test sends a cancelled WeChat answer through
 * WXPayEntryActivity and follows it to a failure screen for an unpaid fuel card order. The second
 * opens the screen for an order the server does not know.
 */
package com.bravalor.aggregation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultActivityTest extends ServerTest {


    private static String opens(PaymentResultActivity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // A missing extra joins as "null", for example ".activity.JiaYouBillActivity null".
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("isYou");
    }

    /** The result screen once it shows this text; the last order's number and kind are in the prefs. */
    private static PaymentResultActivity result(Intent intent, String orderNo, String whithCost, int id, String shown) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(app, "out_trade_no", orderNo);
        PreferenceUtils.setPrefString(app, "whithCost", whithCost);
        PaymentResultActivity a = Robolectric.buildActivity(PaymentResultActivity.class, intent).setup().get();
        waitFor(() -> shown.equals(text(a, id)));
        return a;
    }

    @Test
    public void wechatAnswerShowsTheUnpaidFuelCardOrder() throws Exception {
        StandInServer.Order o = server.newOrder(loggedIn("13800000631"), "FuelCard", 200, new HashMap<String, String>());
        // The amount actually paid, 184.3, differs from the order amount of 200, and the screen
        // shows it as "184.30".
        o.pay_amount = 184.3;
        // The "1" stored here comes back as the "isYou" extra on the refuel link.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "isYou", "1");
        // WeChat hands its pay answer to the app's entry class.
        PayResp resp = new PayResp();
        // A cancelled payment must leave the order unpaid.
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The checksum extra is built from the same content, SDK version and WeChat package that
        // the other extras carry.
        Intent fromWechat = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).setup().get();
        // The entry screen finishes once it has handed the answer on.
        assertTrue(entry.isFinishing());

        // The entry's next intent is the one that starts the result screen.
        PaymentResultActivity a = result(shadowOf(entry).getNextStartedActivity(), o.order_no, "2", R.id.tv_pr_money, "184.30");
        // A cancelled payment shows the failure block and hides the success block.
        assertEquals(View.VISIBLE + " " + View.GONE, a.findViewById(R.id.ll_pr_fail).getVisibility() + " " + a.findViewById(R.id.ll_pr_success).getVisibility());
        assertEquals("微信 订单编号：" + o.order_no, text(a, R.id.tv_pr_type) + " " + text(a, R.id.tv_pr_bh));
        assertEquals(".Home.activitys.RefuelChongZhiActivity 1", opens(a, R.id.tv_pr_fh));
        assertEquals(".activity.JiaYouBillActivity null", opens(a, R.id.tv_pr_see));
        // Status stays 0 because the cancelled payment never settled the order.
        assertEquals(0, o.status);
    }

    @Test
    public void unknownOrderShowsTheFailureAndLeadsBackToPhoneTopUp() throws Exception {
        loggedIn("13800000632");
        // The server has no order with this number, so the screen falls back to telling the user
        // to look in their orders.
        PaymentResultActivity a = result(new Intent().putExtra("paytype", "alipay"), "PrepaidRefill0", "1", R.id.tv_pr_yuanyin, "请去往订单中查看信息");
        assertEquals("支付宝", text(a, R.id.tv_pr_type));
        assertEquals(".Home.activitys.RechargeActivity null", opens(a, R.id.tv_pr_buy_again));
        assertEquals(".activity.TelephoneBillTwoActivity null", opens(a, R.id.tv_pr_see));
    }
}
