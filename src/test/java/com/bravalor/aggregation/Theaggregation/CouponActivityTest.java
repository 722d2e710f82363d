/*
 * Drives CouponActivity under Robolectric against StandInServer and checks what each purchase path
 * leaves on the server. Each test opens a package by its couponId, waits for the title, and then
 * advances the clock so the gifts and payment choice appear. The helpers share the static server
 * from ServerTest: withCard logs a user in and links one bank card to them, last finds that user's
 * newest order, and pack reads a package's server entry. The cases are buying without a gift,
 * sending a gift to an address with the second payment option, refusing a sold-out gift and each
 * missing field, and buying with no card.
 */
package com.bravalor.aggregation.Theaggregation;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.Theaggregation.activity.CouponActivity;
import com.bravalor.aggregation.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.MeRoutes;
import server.PackageRoutes;
import server.StandInServer;

import static com.bravalor.aggregation.Theaggregation.ThesaggregationTest.row;
import static com.bravalor.aggregation.activity.BankCardActivityTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest extends ServerTest {

    /** The screen of a package once its detail and, 1.5 s later, its gifts and payment choice show. */
    private static CouponActivity open(String couponId, final String title) throws Exception {
        // setup() runs create, start and resume, so the activity has already sent its requests
        // when the wait below begins.
        final CouponActivity a = Robolectric.buildActivity(CouponActivity.class,
                new Intent().putExtra("couponId", couponId)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title appears only after the detail request has answered, so polling
                // tv_th_rt tells the test when the screen has data.
                return title.equals(text(a.getWindow().getDecorView(), R.id.tv_th_rt));
            }
        });
        // The main looper's clock is moved forward instead of sleeping, so posted work due within
        // 1500 ms runs here at once. This must come after the title wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return a;
    }

    private static StandInServer.User withCard(String mobile) {
        StandInServer.User u = loggedIn(mobile);
        // This card row reuses the user's id as its own id. A card linked by user_id is what
        // separates these paths from withoutABankCardTheOrderStaysUnpaid, where the order keeps an
        // empty pay_type.
        server.area(MeRoutes.class).banks.add(StandInServer.map("id", u.id, "user_id", u.id, "bank_name", "中国工商银行",
                "card_no", "6222020000001234"));
        return u;
    }

    private static StandInServer.Order last(StandInServer.User u) {
        StandInServer.Order last = null;
        for (StandInServer.Order o : server.orders) {
            // Every order is scanned and the last match is kept, so the result is the most
            // recently added order of u, or null if u has none.
            last = o.user_id == u.id ? o : last;
        }
        return last;
    }

    private static Map<String, Object> pack(int i) {
        // Index i is the position in the server's package list; these tests pair couponId "1" with
        // index 0 and "3" with index 2.
        return server.area(PackageRoutes.class).packages.get(i);
    }


    private static void receive(CouponActivity a, String toast) throws Exception {
        // Each receive taps the purchase button and blocks until the named toast shows, so one
        // call checks one refusal or outcome.
        a.findViewById(R.id.tv_c_receive).performClick();
        waitForToast(toast);
    }

    @Test
    public void buyWithoutGiftThenWechatIsNotSupported() throws Exception {
        StandInServer.User u = withCard("13800000911");
        CouponActivity a = open("1", "加油优惠礼包");
        // Package "1" offers two gift rows; row 1 is the sold-out one used in the third test.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rcv_c)).getAdapter().getItemCount());
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_c)).getLastLoadDataWithBaseURL().data.startsWith("<p>加油优惠礼包"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_c_zf).getVisibility());
        // tv_c_goumai and tv_c_gouxiao each start a page, told apart by the "isnage" extra "3" or
        // "4".
        a.findViewById(R.id.tv_c_goumai).performClick();
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("isnage"));
        a.findViewById(R.id.tv_c_gouxiao).performClick();
        assertEquals("4", shadowOf(a).getNextStartedActivity().getStringExtra("isnage"));
        // iv_c_xy is the agreement tick; without it receive stops at the agreement toast, as the
        // last step of the third test shows.
        a.findViewById(R.id.iv_c_xy).performClick();
        // The default payment ends with this toast, yet the order already exists on the server,
        // which is what the checks below read.
        receive(a, "微信版本不支持支付");
        StandInServer.Order o = last(u);
        assertEquals("Maker", o.order_type);
        // gift_id "0" is sent when no gift row was picked.
        assertEquals("0", o.fields.get("gift_id"));
        assertEquals("wechat", o.pay_type);
        assertEquals(0, o.status);
        assertEquals(99.0, o.amount, 0);
        // The order number is also kept in preferences under "out_trade_no", next to "whithCost" =
        // "3".
        assertEquals(o.order_no, PreferenceUtils.getPrefString(a, "out_trade_no", ""));
        assertEquals("3", PreferenceUtils.getPrefString(a, "whithCost", ""));
        // The package stock is still 99 because an unpaid order with status 0 takes nothing from
        // it.
        assertEquals(99, pack(0).get("stock"));
    }

    @Test
    public void giftToAnAddressByAlipayTakesTheGiftStock() throws Exception {
        final StandInServer.User u = withCard("13800000912");
        CouponActivity a = open("2", "话费红包礼包");
        // Picking gift row 0 reveals the address form ll_c_sh, which the fields below fill.
        row((RecyclerView) a.findViewById(R.id.rcv_c), 0).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_c_sh).getVisibility());
        type(a, R.id.et_c_name, "张三");
        type(a, R.id.et_c_phone, "13800000912");
        a.findViewById(R.id.tv_c_area).performClick();
        // Confirming the area picker as it opens fills the region part that the order's address
        // later puts in front of the street.
        tapInDialog("确定");
        type(a, R.id.et_c_address, "建设大街1号");
        // rb_c_two selects the payment whose orders carry pay_type "alipay".
        a.findViewById(R.id.rb_c_two).performClick();
        a.findViewById(R.id.iv_c_xy).performClick();
        a.findViewById(R.id.tv_c_receive).performClick();
        // No toast marks the end of this path, so the test polls the server for the user's order
        // with that pay_type.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(u) != null && "alipay".equals(last(u).pay_type);
            }
        });
        StandInServer.Order o = last(u);
        assertEquals("21", o.fields.get("gift_id"));
        assertEquals("张三", o.fields.get("name"));
        assertEquals("河北省-石家庄市-裕华区建设大街1号", o.fields.get("address"));
        assertEquals(0, o.status);
        // The chosen gift's stock is 4 even though the order status is still 0, unlike the package
        // stock in the first test.
        assertEquals(4, ((List<Map<String, Object>>) pack(1).get("gift")).get(0).get("stock"));
    }

    @Test
    public void soldOutGiftAndEachMissingEntryAreRefused() throws Exception {
        StandInServer.User u = withCard("13800000913");
        CouponActivity a = open("1", "加油优惠礼包");
        RecyclerView gifts = a.findViewById(R.id.rcv_c);
        // Row 1 is the sold-out gift: tapping it gives a toast and leaves the address form hidden.
        row(gifts, 1).performClick();
        waitForToast("没有赠品了");
        assertEquals(View.GONE, a.findViewById(R.id.ll_c_sh).getVisibility());
        row(gifts, 0).performClick();
        a.findViewById(R.id.iv_c_xy).performClick();
        // Fields are checked in the order name, phone, area, street. Each receive is refused by
        // the first empty one, and filling it moves the refusal to the next.
        receive(a, "请填写姓名");
        type(a, R.id.et_c_name, "李四");
        receive(a, "请填写手机号");
        // "1380000" has seven digits, so it passes the emptiness check and is refused by the
        // format check only after every field is filled.
        type(a, R.id.et_c_phone, "1380000");
        receive(a, "请选择区域");
        a.findViewById(R.id.tv_c_area).performClick();
        tapInDialog("确定");
        receive(a, "请填写详细地址");
        type(a, R.id.et_c_address, "建设大街2号");
        receive(a, "手机号格式不正确");
        receive(open("1", "加油优惠礼包"), "请阅读并同意示例平台《购买优惠券红包协议》和《购销协议》"); // a new screen starts unticked
        // None of the refusals created an order for this user.
        assertNull(last(u));
    }

    @Test
    public void withoutABankCardTheOrderStaysUnpaid() throws Exception {
        StandInServer.User u = loggedIn("13800000914");
        CouponActivity a = open("3", "创客尊享礼包");
        a.findViewById(R.id.iv_c_xy).performClick();
        // Without a card the order is still created, but with an empty pay_type, and the package
        // keeps its stock of 99.
        receive(a, "请到<我的>里面绑定银行卡");
        assertEquals("", last(u).pay_type);
        assertEquals(99, pack(2).get("stock"));
    }
}
