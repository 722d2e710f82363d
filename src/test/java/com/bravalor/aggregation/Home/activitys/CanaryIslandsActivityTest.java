/*
 * Drives a fuel-card top-up from the face-value screen to checkout against the test server.
 * faceValues waits until four values and three banner pages have loaded. checkout taps one value
 * and opens the checkout screen from the intent the pay button starts, and pay fills in card,
 * phone and name before tapping top-up. The tests check the shown prices and coupon discounts, the
 * order the server records, the checks made before paying, and that decimal discounts show without
 * binary rounding errors.
 */
package com.bravalor.aggregation.Home.activitys;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;
import server.HomeRoutes;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Fuel-card top-up: RefuelChongZhiActivity's face values, then CanaryIslandsActivity's checkout. */
@RunWith(RobolectricTestRunner.class)
public class CanaryIslandsActivityTest extends ServerTest {

    private static RefuelChongZhiActivity faceValues(String isYou) throws Exception {
        // isYou goes into the intent extra of the same name; "1" and "2" lead to different
        // charge_type values in the recorded orders.
        final RefuelChongZhiActivity a = Robolectric.buildActivity(RefuelChongZhiActivity.class,
                new Intent().putExtra("isYou", isYou)).setup().get();
        waitFor(() -> {
            RecyclerView.Adapter rows = ((RecyclerView) a.findViewById(R.id.rcv_rcz)).getAdapter();
            // The adapter may be null before the data arrives, hence the null check; both counts
            // must match before the screen counts as loaded.
            return rows != null && rows.getItemCount() == 4 && ((BGABanner) a.findViewById(R.id.hsf_rcz_lbu)).getItemCount() == 3;
        });
        return a;
    }

    private static CanaryIslandsActivity checkout(String isYou, int row) throws Exception {
        RefuelChongZhiActivity a = faceValues(isYou);
        ((RecyclerView) a.findViewById(R.id.rcv_rcz)).getChildAt(row).performClick();
        a.findViewById(R.id.tv_rcz_zf).performClick();
        // The pay button starts the checkout screen, which is built here from that intent.
        return Robolectric.buildActivity(CanaryIslandsActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    private static void pay(CanaryIslandsActivity c, String card, String phone, String name) {
        ((TextView) c.findViewById(R.id.et_c_numb)).setText(card);
        ((TextView) c.findViewById(R.id.et_c_phone)).setText(phone);
        ((TextView) c.findViewById(R.id.et_c_xm)).setText(name);
        c.findViewById(R.id.tv_c_cz).performClick();
    }

    @Before
    public void freshApp() {
        // refuelPosition is static, so a row chosen in an earlier test could otherwise carry over.
        // With -1, the untouched screen reports that no amount is chosen.
        RefuelChongZhiActivity.refuelPosition = -1;
    }

    @Test
    public void sinopecCardByAlipayWithCouponStaysUnpaid() throws Exception {
        loggedIn("13800000621");
        CanaryIslandsActivity c = checkout("1", 1);
        // Before any coupon, the 200 face value shows ￥194.0, and two coupons are available.
        assertEquals("￥194.0", RechargeActivityTest.text(c, R.id.tv_c_sf));
        assertEquals("2张", RechargeActivityTest.text(c, R.id.tv_c_yhq));
        c.findViewById(R.id.ll_c_yhq).performClick();
        RechargeActivityTest.pickCoupon("加油卡九五折券");
        // The 95% coupon applies to the face value: 200 × 0.95 = 190.0, not 194.0 × 0.95.
        assertEquals("￥190.0", RechargeActivityTest.text(c, R.id.tv_c_sf));
        // rb_c_two selects the second payment option, which is stored as whithCost "2".
        c.findViewById(R.id.rb_c_two).performClick();
        pay(c, "1000111234567890123", "13800000621", "张三");
        StandInServer.Order o = RechargeActivityTest.lastOrder("alipay");
        // Amount 200.0, paid amount 190.0 after the coupon, status 0.
        assertEquals("FuelCard Sinopec 1000111234567890123 张三 200.0 190.0 0", o.order_type + " " + o.fields.get("charge_type") + " "
                + o.fields.get("card_code") + " " + o.fields.get("name") + " " + o.amount + " " + o.pay_amount + " " + o.status);
        assertEquals("2", PreferenceUtils.getPrefString(c, "whithCost", ""));
        assertEquals("1", PreferenceUtils.getPrefString(c, "isYou", ""));
    }

    @Test
    public void cnpcChecksFirstThenWechatIsUnsupported() throws Exception {
        loggedIn("13800000622");
        // Tapping pay with no value chosen only shows a toast; this relies on freshApp having
        // reset refuelPosition.
        faceValues("2").findViewById(R.id.tv_rcz_zf).performClick();
        waitForToast("请选择充值金额");
        CanaryIslandsActivity c = checkout("2", 0);
        // The 19-digit number accepted for type "1" is rejected for type "2". A 16-digit one
        // passes, and then phone and name are required in turn.
        pay(c, "1000111234567890123", "13800000622", "李四");
        waitForToast("您的卡号不正确");
        pay(c, "9012345678901234", "", "李四");
        waitForToast("请输入手机号");
        pay(c, "9012345678901234", "13800000622", "");
        waitForToast("请输入姓名");
        pay(c, "9012345678901234", "13800000622", "李四");
        // The order is recorded even though payment cannot go ahead: 100.0 face value, 96.0 to
        // pay, status 0.
        waitForToast("微信版本不支持支付");
        StandInServer.Order o = RechargeActivityTest.lastOrder("wechat");
        assertEquals("CNPC 100.0 96.0 0", o.fields.get("charge_type") + " " + o.amount + " " + o.pay_amount + " " + o.status);
    }

    @Test
    public void memberAndCouponPricesShowNoBinaryRounding() throws Exception {
        loggedIn("13800000623").coupons.add(StandInServer.map("id", "623-1", "name", "加油卡七一折券", "type", "discount",
                "value", "0.29", "condition", "FuelCard", "status", "1", "expire_time", 1893456000));
        // put returns the old discount, so the finally block can restore it for later tests that
        // share the server.
        String sinopec = server.area(HomeRoutes.class).fuelDiscount.put("Sinopec", "0.58");
        try {
            CanaryIslandsActivity c = checkout("1", 0);
            // In double arithmetic 100 × 0.58 is 57.99999999999999, so showing ￥58.0 proves the
            // price avoids that error.
            assertEquals("￥58.0", RechargeActivityTest.text(c, R.id.tv_c_sf));
            c.findViewById(R.id.ll_c_yhq).performClick();
            RechargeActivityTest.pickCoupon("加油卡七一折券");
            // Likewise, 100 × 0.29 is 28.999999999999996 in doubles, yet the coupon price must
            // show ￥29.0.
            assertEquals("￥29.0", RechargeActivityTest.text(c, R.id.tv_c_sf));
        } finally {
            server.area(HomeRoutes.class).fuelDiscount.put("Sinopec", sinopec);
        }
    }
}
