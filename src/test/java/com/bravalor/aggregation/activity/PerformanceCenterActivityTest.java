package com.bravalor.aggregation.activity;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

import server.StandInServer;

import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.subordinate;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.waitText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PerformanceCenterActivityTest extends ServerTest {

    @Test
    public void eachTabShowsItsWindowOfTheSubordinatesOrders() throws Exception {
        StandInServer.User u = loggedIn("13900002001");
        LocalDate today = LocalDate.now();
        long now = System.currentTimeMillis() / 1000;
        long monthStart = today.withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        subordinate(u, "13900002002", "PrepaidRefill", 100, 0);
        subordinate(u, "13900002003", "FuelCard", 50, now - monthStart - 1);
        subordinate(u, "13900002004", "FuelCard", 200, 40 * 86400L);
        boolean inDay = today.getDayOfMonth() == 1;
        boolean inWeek = !today.with(DayOfWeek.MONDAY).isAfter(today.withDayOfMonth(1));
        PerformanceCenterActivity a = Robolectric.buildActivity(PerformanceCenterActivity.class).setup().get();
        String day = inDay ? "15.00" : "10.00";
        waitText(a.findViewById(R.id.tv_pc_sl), day);
        assertEquals(inDay ? "2" : "1", text(a.findViewById(R.id.tv_pc_one)));
        assertEquals(inDay ? "150.00" : "100.00", text(a.findViewById(R.id.tv_pc_two)));
        a.findViewById(R.id.ll_lh_two).performClick();
        assertEquals(inWeek ? "150.00" : "100.00", text(a.findViewById(R.id.tv_pc_two)));
        a.findViewById(R.id.ll_lh_three).performClick();
        assertEquals("15.00", text(a.findViewById(R.id.tv_pc_sl)));
        assertEquals("2", text(a.findViewById(R.id.tv_pc_one)));
        assertEquals("150.00", text(a.findViewById(R.id.tv_pc_two)));
        assertEquals("15.00", text(a.findViewById(R.id.tv_pc_three)));
        a.findViewById(R.id.ll_lh_one).performClick();
        assertEquals(day, text(a.findViewById(R.id.tv_pc_three)));
    }
}
