/*
 * Checks the performance centre's day, week and month tabs against the subordinates' orders. One
 * order is placed now and another 40 days back, so only the first falls inside every window and
 * each tab must show the same figures. A refused token shows a login toast and leaves the figures
 * unchanged when tabs are switched.
 */
package com.bravalor.aggregation.activity;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.subordinate;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.waitText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PerformanceCenterActivityTest extends ServerTest {

    @Test
    public void eachTabShowsItsWindowOfTheSubordinatesOrders() throws Exception {
        StandInServer.User u = maker("13900002001");
        subordinate(u, "13900002002", "PrepaidRefill", 100, 0); // inside the day, week and month, whatever the date
        subordinate(u, "13900002004", "FuelCard", 200, 40 * 86400L); // before all three
        PerformanceCenterActivity a = Robolectric.buildActivity(PerformanceCenterActivity.class).setup().get();
        // The first load has to finish before tabs are switched, or the checks would read figures
        // that have not arrived.
        waitText(a.findViewById(R.id.tv_pc_sl), "10.00");
        for (int tab : new int[]{R.id.ll_lh_two, R.id.ll_lh_three, R.id.ll_lh_one}) {
            a.findViewById(tab).performClick();
            // The 200 order never counts, so every tab shows one order totalling 100.00.
            assertEquals("10.00 1 100.00 10.00", text(a.findViewById(R.id.tv_pc_sl)) + " " + text(a.findViewById(R.id.tv_pc_one))
                    + " " + text(a.findViewById(R.id.tv_pc_two)) + " " + text(a.findViewById(R.id.tv_pc_three)));
        }
    }

    @Test
    public void aRefusedAnswerLeavesTheTabsEmpty() throws Exception {
        // Removing the maker's token from the server makes it refuse the screen's requests.
        server.byToken.remove(maker("13900002005").token);
        PerformanceCenterActivity a = Robolectric.buildActivity(PerformanceCenterActivity.class).setup().get();
        waitForToast("请先登录");
        String shown = text(a.findViewById(R.id.tv_pc_sl));
        a.findViewById(R.id.ll_lh_two).performClick();
        // After the refusal, switching tabs must not change what is shown.
        assertEquals(shown, text(a.findViewById(R.id.tv_pc_sl)));
    }
}
