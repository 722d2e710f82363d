/*
 * Tests BillDistributionActivity and its detail screen. Delivery orders are placed through the
 * same HTTP calls the app makes: address/add twice, order/calculate for quotes, then
 * order/placeOrder. Tabs hold fragments keyed by "hengZhi". The test checks that "all" lists only
 * the logged-in user's three orders with their state labels, that tab 5 holds the cancelled one,
 * and that tapping it opens a detail for that order.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.bean.OrderCalculateBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.DeliveryRoutes;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillDistributionActivityTest extends ServerTest {

    private static String post(String token, String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds alternating names and values; an odd length would throw on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/v1/" + path).header("token", token)
                .post(form.build()).build()).execute().body().string();
    }

    /** Places an order as the order screen does: two addresses 0.01° apart (1112 m), the quote of one platform ticked. */
    private static StandInServer.Order place(String token, String receiver, int platform) throws Exception {
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            // The two latitudes are "39.90" and "39.91", 0.01° apart, which the row later shows as
            // "1112米". The regex keeps only the digits after "id": in the response.
            ids[i] = post(token, "address/add", "name", i == 0 ? "张三" : receiver, "mobile", "13800000401", "address", "东城区",
                    "address_detail", i + "号", "lat", "39.9" + i, "lng", "116.39").replaceAll(".*\"id\":(\\d+).*", "$1");
        }
        // "platforms" is sent empty to get quotes, then index 7 is filled with the chosen quote's
        // order number before placing.
        String[] ask = {"send_address_id", ids[0], "receive_address_id", ids[1], "goods_type", "2", "platforms", ""};
        // platform picks one quote from the list, so it must be below the number of quotes
        // returned; this test uses up to 3.
        OrderCalculateBean.DataBean q = new Gson().fromJson(post(token, "order/calculate", ask), OrderCalculateBean.class).getData().get(platform);
        ask[7] = "[{\"orderNumber\":\"" + q.getOrder_number() + "\"}]";
        post(token, "order/placeOrder", ask);
        // The last DeliveryRoutes order is the one just placed, because orders are placed one
        // after another.
        return server.area(DeliveryRoutes.class).orders.get(server.area(DeliveryRoutes.class).orders.size() - 1);
    }

    /** The list of the tab with status zhi, once it shows n rows. */
    private static RecyclerView list(BillDistributionActivity a, String zhi, int n) throws Exception {
        // A one-element array lets the lambda fill a result, since it can only capture effectively
        // final locals.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A tab that has not been shown yet has no view, so the match is retried until the
                // fragment is created.
                if (zhi.equals(f.getArguments().getString("hengZhi")) && f.getView() != null) {
                    found[0] = f.getView().findViewById(R.id.rcv_fbd);
                }
            }
            // Only laid-out rows are counted, so n must fit on screen.
            return found[0] != null && found[0].getChildCount() == n;
        });
        return found[0];
    }

    @Test
    public void tabsFilterTheOrdersAndARowOpensItsDetail() throws Exception {
        String token = loggedIn("13800000401").token;
        place(token, "李四", 0);
        // orderStatus is changed after placing: "3" for this order and "0" for the next, while the
        // first keeps the state it was placed with.
        place(token, "王五", 2).fields.put("orderStatus", "3");
        StandInServer.Order cancelled = place(token, "赵六", 3);
        cancelled.fields.put("orderStatus", "0");
        // A second user with their own token places an order that must not appear, so "all" shows
        // exactly three rows.
        StandInServer.User other = server.newUser("13800000402");
        other.token = "other";
        server.byToken.put(other.token, other);
        place(other.token, "钱七", 1);

        BillDistributionActivity a = Robolectric.buildActivity(BillDistributionActivity.class).setup().get();
        RecyclerView all = list(a, "all", 3);
        // Rows run newest first: the order set to "0" shows "取消", the one set to "3" shows "配送中",
        // and the untouched first order shows "派单中".
        assertEquals("取消配送中派单中", text(all.getChildAt(0), R.id.tv_ibd_for) + text(all.getChildAt(1), R.id.tv_ibd_for)
                + text(all.getChildAt(2), R.id.tv_ibd_for));
        ((TabLayout) a.findViewById(R.id.tab_layout_bd)).getTabAt(5).select();
        // The tab keyed "5" holds only the cancelled order.
        View row = list(a, "5", 1).getChildAt(0);
        // The row shows the 1112 m distance, the receiver's address made from "东城区" and "1号", and
        // the quoted price.
        assertEquals("还没接单 1112米 东城区1号 ￥9.45", text(row, R.id.tv_ibd_one) + " " + text(row, R.id.tv_ibd_two) + " "
                + text(row, R.id.tv_ibd_five) + " " + text(row, R.id.tv_ibd_six));
        row.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // The row opens the detail with the order number in the "ids" extra.
        assertEquals(cancelled.order_no, detail.getStringExtra("ids"));
        View d = Robolectric.buildActivity(BillDistributionDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        // The detail loads the order by that number, so the test waits until its order-number
        // field ends with it.
        waitFor(() -> text(d, R.id.tv_bdd_order_no).endsWith(cancelled.order_no));
        assertEquals("订单状态：取消 寄件人：张三  13800000401 收件人：赵六  13800000401", text(d, R.id.tv_bdd_status) + " "
                + text(d, R.id.tv_bdd_sender) + " " + text(d, R.id.tv_bdd_receiver));
    }
}
