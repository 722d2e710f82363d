/*
 * Robolectric tests of the refuel order list. For a logged-in phone, the list fills from the test
 * server's orders for that phone ten rows at a time; load-more appends the next rows and refresh
 * goes back to the first page. The second test copies another phone's orders to a new phone and
 * starts the screen offline.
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

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.RefuelRoutes;

import static com.bravalor.aggregation.cheer.CheersTest.row;
import static com.bravalor.aggregation.cheer.CheersTest.rows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YiJianOilBillActivityTest extends ServerTest {


    @Test
    public void listsThePhonesRefuelOrdersPageByPage() throws Exception {
        loggedIn("13800000008");
        YiJianOilBillActivity a = Robolectric.buildActivity(YiJianOilBillActivity.class).setup().get();
        View root = a.findViewById(android.R.id.content);
        // rows() polls until the adapter holds exactly 10 items: the first page.
        RecyclerView rv = rows(root, R.id.rcv_yjo, 10);
        View first = row(rv, 0);
        // Station, status, time, amount and paid amount of the first order, joined by spaces.
        assertEquals("中国石化东直门加油站 已支付 2024-05-28 08:00:00 200.00 184.00", text(first, R.id.tv_itb_one) + " "
                + text(first, R.id.tv_itb_two) + " " + text(first, R.id.tv_itb_three) + " "
                + text(first, R.id.tv_itb_for) + " " + text(first, R.id.tv_itb_five));
        assertEquals("退款申请中", text(row(rv, 2), R.id.tv_itb_two));
        BGARefreshLayout refresh = a.findViewById(R.id.rl_yjo_refresh);
        // Loading more adds three rows, bringing the list from 10 to 13.
        refresh.beginLoadingMore();
        rows(root, R.id.rcv_yjo, 13);
        assertEquals("已支付", text(row(rv, 12), R.id.tv_itb_two));
        // Refresh replaces the 13 rows with the first page of 10 again.
        refresh.beginRefreshing();
        rows(root, R.id.rcv_yjo, 10);
    }

    @Test
    public void opensOfflineAndRecoversFromFailedPulls() throws Exception {
        loggedIn("13800000009");
        RefuelRoutes refuel = server.area(RefuelRoutes.class);
        // The new phone gets the same orders as 13800000008, so the counts 10 and 13 hold here
        // too.
        refuel.ordersByPhone.put("13800000009", refuel.ordersByPhone.get("13800000008"));
        offline();
        YiJianOilBillActivity a = Robolectric.buildActivity(YiJianOilBillActivity.class).setup().get();
        // The two counts are the first page and the total after one load-more.
        pagesAfterFailures((BGARefreshLayout) a.findViewById(R.id.rl_yjo_refresh), (RecyclerView) a.findViewById(R.id.rcv_yjo), 10, 13);
    }
}
