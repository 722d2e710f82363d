/*
 * Drives the bill-management screen under Robolectric against the in-process server from
 * ServerTest. Each test seeds a maker with subordinates who hold paid orders, then opens
 * BillGuanLiActivity. It then finds a tab's fragment by its "hengZhi" argument to read that tab's
 * list and pull it. Row counting, pulling and subordinate seeding come from
 * ChuangKeCentreActivityTest, so each pull check waits for both the row count and an adapter
 * change.
 */
package com.bravalor.aggregation.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.pull;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.rows;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.subordinate;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BillGuanLiActivityTest extends ServerTest {

    /**
     * Scans every fragment the activity's manager holds and returns the one whose "hengZhi"
     * argument equals orderType, or null when none matches; every fragment there must carry
     * arguments or the scan throws.
     */
    private static Fragment tab(BillGuanLiActivity a, String orderType) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (orderType.equals(f.getArguments().getString("hengZhi"))) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachTabListsTheSubordinatesOrdersWithTheirCommission() throws Exception {
        StandInServer.User u = maker("13900006001");
        // This FuelCard order of 200 has age 0, so it is the newest paid order and becomes the
        // first row of the all tab.
        StandInServer.User sub = subordinate(u, "13900006002", "FuelCard", 200, 0);
        // A Maker order of 300, ten seconds old; it is the only order the Maker tab shows.
        subordinate(u, "13900006003", "Maker", 300, 10);
        // Eleven more subordinates, 13900006111 to 13900006121, each get a paid 50 prepaid order
        // 100 to 1100 seconds old, which brings the paid total to 13.
        for (int i = 1; i <= 11; i++) {
            subordinate(u, "139000061" + (10 + i), "PrepaidRefill", 50, 100 * i);
        }
        // A second order for sub that subordinate() did not mark paid; the all tab still ends at
        // 13 rows, so it stays out of the list.
        server.newOrder(sub, "FuelCard", 500, new HashMap<String, String>());
        BillGuanLiActivity a = Robolectric.buildActivity(BillGuanLiActivity.class).setup().get();
        assertEquals(4, ((TabLayout) a.findViewById(R.id.tab_layout_bgl)).getTabCount());
        RecyclerView all = tab(a, "all").getView().findViewById(R.id.rcv_fjyb);
        // The first page holds 10 of the 13 paid orders.
        rows(all, 10);
        assertEquals("油卡充值", text(all.getChildAt(0).findViewById(R.id.tv_itb_one)));
        // A commission of 20.00 on 200 is one tenth of the amount; the Maker row's 30.00 on 300
        // below follows the same rate.
        assertEquals("佣金￥20.00", text(all.getChildAt(0).findViewById(R.id.tv_itb_two)));
        assertEquals("交易金额￥200.00", text(all.getChildAt(0).findViewById(R.id.tv_itb_five)));
        BGARefreshLayout layout = tab(a, "all").getView().findViewById(R.id.rl_jyb_refresh);
        // Loading more appends the remaining 3 rows, so 10 + 3 = 13.
        pull(layout, all, true, 13);
        // Ends the layout's load-more state before the pull-down that follows.
        layout.endLoadingMore();
        // Pulling down reloads only the first page, so the list drops back to 10.
        pull(layout, all, false, 10);
        ((ViewPager) a.findViewById(R.id.view_pager_bgl)).setCurrentItem(3);
        // After the pager moves to index 3, the Maker fragment's list is read; its one row is the
        // 300 order.
        RecyclerView maker = tab(a, "Maker").getView().findViewById(R.id.rcv_fjyb);
        rows(maker, 1);
        assertEquals("佣金￥30.00", text(maker.getChildAt(0).findViewById(R.id.tv_itb_two)));
    }

    @Test
    public void ordersOpenedOfflineRecoverFromFailedPulls() throws Exception {
        StandInServer.User u = maker("13900006201");
        for (int i = 1; i <= 12; i++) {
            subordinate(u, "139000062" + (10 + i), "PrepaidRefill", 50, 100 * i);
        }
        // Makes the server unreachable before the screen opens, so the first load fails.
        offline();
        BillGuanLiActivity a = Robolectric.buildActivity(BillGuanLiActivity.class).setup().get();
        View all = tab(a, "all").getView();
        // pagesAfterFailures from ServerTest gets the page size 10 and the full count 12 of
        // subordinate orders.
        pagesAfterFailures((BGARefreshLayout) all.findViewById(R.id.rl_jyb_refresh), (RecyclerView) all.findViewById(R.id.rcv_fjyb), 10, 12);
    }
}
