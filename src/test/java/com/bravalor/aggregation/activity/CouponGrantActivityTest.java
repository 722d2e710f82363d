/*
 * Checks the coupon list screen: ten coupons per page, refresh and load more, and recovery after
 * opening offline. Each test puts twelve coupons straight onto the logged-in user on the server
 * before the screen is built, so the first load reads them.
 */
package com.bravalor.aggregation.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static com.bravalor.aggregation.Theaggregation.ThesaggregationTest.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CouponGrantActivityTest extends ServerTest {

    /**
     * Polls until the list holds n rows; the adapter must already be set or the poll throws.
     */
    private static void waitForCount(final RecyclerView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == n;
            }
        });
    }

    /**
     * Ids 1 to 12 alternate: odd ids are discounts valued "0.85", even ids are red packets valued
     * "5"; all have condition Refuel and status "1".
     */
    private static void twelveCoupons(StandInServer.User u) {
        for (int i = 1; i <= 12; i++) {
            u.coupons.add(StandInServer.map("id", i, "name", "加油券" + i, "type", i % 2 == 1 ? "discount" : "redpack",
                    "value", i % 2 == 1 ? "0.85" : "5", "condition", "Refuel", "status", "1", "expire_time", 1893456000));
        }
    }

    @Test
    public void listsMyCouponsTenAPageWithRefreshAndLoadMore() throws Exception {
        twelveCoupons(loggedIn("13800000931"));
        CouponGrantActivity a = Robolectric.buildActivity(CouponGrantActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_cg);
        // row() from ThesaggregationTest returns the first row's view.
        View first = row(list, 0);
        // The first page shows 10 of the 12 coupons.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("加油券1", text(first, R.id.tv_cg_name));
        // A discount of 0.85 is shown as "85折", and the red packet of 5 on the second row as "5元".
        assertEquals("85折", text(first, R.id.tv_cg_money));
        assertEquals("5元", text(row(list, 1), R.id.tv_cg_money));
        // Condition Refuel is shown as "一键加油" and status "1" as "正常".
        assertEquals("种类：一键加油", text(first, R.id.tv_cg_type));
        assertEquals("状态：正常", text(first, R.id.tv_cg_pt));
        BGARefreshLayout refresh = a.findViewById(R.id.rl_cg_refresh);
        refresh.beginLoadingMore();
        // Loading more appends the remaining 2 coupons.
        waitForCount(list, 12);
        refresh.beginRefreshing();
        // Refreshing reloads only the first page, so the count returns to 10.
        waitForCount(list, 10);
    }

    @Test
    public void opensOfflineAndRecoversFromFailedPulls() throws Exception {
        twelveCoupons(loggedIn("13800000932"));
        // Takes the server offline before the screen is built, so the first load fails.
        offline();
        CouponGrantActivity a = Robolectric.buildActivity(CouponGrantActivity.class).setup().get();
        pagesAfterFailures((BGARefreshLayout) a.findViewById(R.id.rl_cg_refresh), (RecyclerView) a.findViewById(R.id.rcv_cg), 10, 12);
    }
}
