/*
 * Covers the fuel card and phone bill order lists: JiaYouBillActivity with pager tabs named by
 * "hengZhi", TelephoneBillTwoActivity with in-page tab rows, and TelephoneBillAdapter in a bare
 * host. orders() seeds unpaid orders before paid ones and returns the newest. opensDetail() taps
 * the top row and builds the detail screen from the intent that tap started. Lists are read
 * through waitForRows from BankCardActivityTest.
 */
package com.bravalor.aggregation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.adapter.TelephoneBillAdapter;
import com.bravalor.aggregation.bean.TelephoneBillTopBean;
import com.bravalor.aggregation.fragment.JiaYouBillFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static com.bravalor.aggregation.activity.BankCardActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JiaYouBillActivityTest extends ServerTest {

    /** The user's orders as the top-ups create them: unpaid ones, then paid ones; the newest. */
    private static StandInServer.Order orders(StandInServer.User u, String type, int unpaid, int paid) {
        // Example: orders(u, "FuelCard", 11, 1) creates amounts 100 to 111, marks the first 11
        // status 0 and the last status 1, and returns that paid order.
        StandInServer.Order last = null;
        for (int i = 0; i < unpaid + paid; i++) {
            // Each order carries the user's mobile under "mobile".
            last = server.newOrder(u, type, 100 + i, Collections.singletonMap("mobile", u.mobile));
            last.status = i < unpaid ? 0 : 1;
        }
        return last;
    }

    private static JiaYouBillFragment tab(FragmentActivity a, String zhi) {
        // Runs pending main-looper work so the fragments the pager adds are in the manager before
        // the scan.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (zhi.equals(f.getArguments().getString("hengZhi"))) {
                return (JiaYouBillFragment) f;
            }
        }
        return null;
    }

    /** Taps the first row: the detail screen shows that order. */
    private static void opensDetail(Activity a, RecyclerView list, StandInServer.Order o, String state) {
        // The top row is the newest order the list shows.
        list.getChildAt(0).findViewById(R.id.ll_itb).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        // Order number and create time are joined on both sides, so one assert checks both extras.
        assertEquals(o.order_no + o.createtime, detail.getStringExtra("out_trade_no") + detail.getIntExtra("create_time", 0));
        // The detail screen is built from the same intent, so it shows what the row passed on.
        Activity d = Robolectric.buildActivity(TelephoneBillDetailActivity.class, detail).setup().get();
        assertEquals("状态：\t\t\t\t" + state, ((TextView) d.findViewById(R.id.tv_tbd_is_pay)).getText().toString());
    }

    @Test
    public void fuelCardOrdersByTab() throws Exception {
        StandInServer.User u = loggedIn("13800000501");
        // A prepaid order that the fuel card lists must leave out.
        orders(u, "PrepaidRefill", 1, 0);
        StandInServer.Order paid = orders(u, "FuelCard", 11, 1);
        JiaYouBillActivity a = Robolectric.buildActivity(JiaYouBillActivity.class).setup().get();
        JiaYouBillFragment all = tab(a, "all");
        RecyclerView list = all.getView().findViewById(R.id.rcv_fjyb);
        // The 12 fuel card orders fill a first page of 10, and loading more brings 12; the prepaid
        // order never appears.
        waitForRows(list, 10);
        ((BGARefreshLayout) all.getView().findViewById(R.id.rl_jyb_refresh)).beginLoadingMore();
        waitForRows(list, 12);
        // Tab "1" also fills a first page of 10.
        waitForRows((RecyclerView) tab(a, "1").getView().findViewById(R.id.rcv_fjyb), 10);
        ((ViewPager) a.findViewById(R.id.view_pager_jyb)).setCurrentItem(2);
        // After the pager moves to index 2, tab "3" shows only the single paid order.
        JiaYouBillFragment done = tab(a, "3");
        list = done.getView().findViewById(R.id.rcv_fjyb);
        waitForRows(list, 1);
        opensDetail(a, list, paid, "已支付");
        // One more paid order, which a refresh of tab "3" picks up, giving 2 rows.
        orders(u, "FuelCard", 0, 1);
        ((BGARefreshLayout) done.getView().findViewById(R.id.rl_jyb_refresh)).beginRefreshing();
        waitForRows(list, 2);
    }

    @Test
    public void phoneBillOrdersByInPageTab() throws Exception {
        StandInServer.User u = loggedIn("13800000502");
        // A fuel card order that the phone bill screen must leave out.
        orders(u, "FuelCard", 1, 0);
        orders(u, "PrepaidRefill", 0, 1);
        // The last of these 11 unpaid orders is the newest order of all.
        StandInServer.Order unpaid = orders(u, "PrepaidRefill", 11, 0);
        TelephoneBillTwoActivity a = Robolectric.buildActivity(TelephoneBillTwoActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_tbt);
        // The first page shows 10 of the 12 prepaid orders.
        waitForRows(list, 10);
        a.findViewById(R.id.ll_lh_three).performClick();
        // The third tab row lists only paid orders: 1 row.
        waitForRows(list, 1);
        orders(u, "PrepaidRefill", 0, 1);
        BGARefreshLayout refresh = a.findViewById(R.id.rl_tbt_refresh);
        refresh.beginRefreshing();
        // A refresh finds the newly added paid order: 2 rows.
        waitForRows(list, 2);
        a.findViewById(R.id.ll_lh_two).performClick();
        // The second tab row lists the 11 unpaid orders: 10 first, then 11 after loading more.
        waitForRows(list, 10);
        refresh.beginLoadingMore();
        waitForRows(list, 11);
        // The marker under the second tab row shows which tab is selected.
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_lh_two).getVisibility());
        // The newest unpaid order is on top, so its detail shows "未支付".
        opensDetail(a, list, unpaid, "未支付");
        // Removing the token from the server's map makes the next request unauthorised; the first
        // tab row then shows "请先登录" and the list empties.
        server.byToken.remove(u.token);
        a.findViewById(R.id.ll_lh_one).performClick();
        waitForToast("请先登录");
        waitForRows(list, 0);
    }

    @Test
    public void orderListsOpenedOfflineRecoverFromFailedPulls() throws Exception {
        StandInServer.User u = loggedIn("13800000504");
        orders(u, "FuelCard", 12, 0);
        orders(u, "PrepaidRefill", 12, 0);
        offline();
        JiaYouBillActivity a = Robolectric.buildActivity(JiaYouBillActivity.class).setup().get();
        // Both screens are built while offline, and each recovers to 10 rows and then 12.
        TelephoneBillTwoActivity b = Robolectric.buildActivity(TelephoneBillTwoActivity.class).setup().get();
        View all = tab(a, "all").getView();
        pagesAfterFailures((BGARefreshLayout) all.findViewById(R.id.rl_jyb_refresh), (RecyclerView) all.findViewById(R.id.rcv_fjyb), 10, 12);
        pagesAfterFailures((BGARefreshLayout) b.findViewById(R.id.rl_tbt_refresh), (RecyclerView) b.findViewById(R.id.rcv_tbt), 10, 12);
    }

    @Test
    public void phoneBillFragmentListsOneStatus() throws Exception {
        orders(loggedIn("13800000503"), "PrepaidRefill", 2, 1);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        // Gives the pager an id, since the fragment manager places the adapter's pages into their
        // container by view id.
        pager.setId(View.generateViewId());
        a.setContentView(pager);
        // A single tab bean with zhi "3", the paid status.
        TelephoneBillTopBean paid = new TelephoneBillTopBean();
        paid.setId("3");
        paid.setName("已付款");
        paid.setZhi("3");
        pager.setAdapter(new TelephoneBillAdapter(a.getSupportFragmentManager(), Collections.singletonList(paid)));
        // Lets the pager's fragment transaction run before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Of 2 unpaid orders and 1 paid order, only the paid one is listed.
        waitForRows((RecyclerView) a.findViewById(R.id.rcv_ftb), 1);
    }
}
