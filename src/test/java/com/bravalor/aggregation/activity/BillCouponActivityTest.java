/*
 * Tests BillCouponActivity, whose tabs each hold a fragment listing the user's package orders for
 * one status, given in its "hengZhi" argument. Three orders are made on StandInServer, two of type
 * "Maker" and one of type "FuelCard", and each tab's count and first row are checked.
 */
package com.bravalor.aggregation.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;

import server.StandInServer;

import static com.bravalor.aggregation.Theaggregation.ThesaggregationTest.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BillCouponActivityTest extends ServerTest {

    /** The list of the tab that asks for this status. */
    private static RecyclerView list(BillCouponActivity a, String status) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by argument, not by tab position, so the right list is found
            // whatever order the fragment manager keeps them in.
            if (status.equals(f.getArguments().getString("hengZhi"))) {
                return f.getView().findViewById(R.id.rcv_fbc);
            }
        }
        throw new AssertionError("no tab for status " + status);
    }

    @Test
    public void eachTabListsThePackageOrdersOfItsStatus() throws Exception {
        StandInServer.User u = loggedIn("13800000921");
        server.newOrder(u, "Maker", 99, Collections.singletonMap("order_name", "加油优惠礼包"));
        // Status 1 is set on the second order, and the first keeps 0, so one paid and one unpaid
        // package order exist.
        server.newOrder(u, "Maker", 199, Collections.singletonMap("order_name", "话费红包礼包")).status = 1;
        // The FuelCard order must appear in no tab, which is why the "all" count is 2.
        server.newOrder(u, "FuelCard", 100, new HashMap<String, String>());
        BillCouponActivity a = Robolectric.buildActivity(BillCouponActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout_bc);
        // Each row holds the tab key, row count, first name, state and price. "all" shows both
        // orders with the paid 199 one first, key "1" holds only the status-0 order, and key "3"
        // only the status-1 order.
        String[][] expect = {{"all", "2", "话费红包礼包", "已支付", "实付￥199.00"}, {"1", "1", "加油优惠礼包", "未支付", "实付￥99.00"},
                {"3", "1", "话费红包礼包", "已支付", "实付￥199.00"}};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            RecyclerView list = list(a, expect[i][0]);
            View first = row(list, 0);
            assertEquals(Integer.parseInt(expect[i][1]), list.getAdapter().getItemCount());
            assertEquals(expect[i][2], text(first, R.id.tv_itb_one));
            assertEquals(expect[i][3], text(first, R.id.tv_itb_two));
            assertEquals(expect[i][4], text(first, R.id.tv_itb_five));
        }
    }
}
