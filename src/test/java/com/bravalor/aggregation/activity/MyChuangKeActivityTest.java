/*
 * Checks the maker screens that list invited users and the recommender against the test server.
 * makerWithTwelve gives each test a maker with twelve invitees and one unrelated user.
 * MyChuangKeActivity and TuiGuangMingXiActivity show 10 rows first, 12 after loading more, and 10
 * again on refresh, and they recover after being opened offline. MyRecommenderActivity shows the
 * referrer's name and phone, and when there is no referrer it leaves its view unchanged and shows
 * no toast. The row, pull, subordinate and waitText helpers come from ChuangKeCentreActivityTest.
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StandInServer;

import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.pull;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.rows;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.subordinate;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyChuangKeActivityTest extends ServerTest {

    /** A maker with twelve invited users, the newest of them with one paid order of 100. */
    private StandInServer.User makerWithTwelve(String prefix) {
        // The maker's own number is the prefix followed by "00".
        StandInServer.User u = maker(prefix + "00");
        for (int i = 1; i <= 12; i++) {
            // Invitees are numbered prefix+11 to prefix+22, and only the last one (i == 12) gets a
            // "FuelCard" order. With prefix "139000030" that invitee is 13900003022.
            subordinate(u, prefix + (10 + i), i == 12 ? "FuelCard" : null, 100, 0);
        }
        // This user is created but never linked to the maker, so the twelve-row totals below must
        // leave it out.
        server.newUser(prefix + "99");
        return u;
    }

    @Test
    public void listsMyMakersWithTheirOrdersPagedAndRefreshed() throws Exception {
        StandInServer.User u = makerWithTwelve("139000030");
        MyChuangKeActivity a = Robolectric.buildActivity(MyChuangKeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_mck);
        rows(list, 10);
        View first = list.getChildAt(0);
        // The newest invitee, 13900003022, comes first. It is the only one with an order, so the
        // row shows one order and a total of 100.00.
        assertEquals("用户3022", text(first.findViewById(R.id.tv_mck_name)));
        assertEquals("订单数量:1", text(first.findViewById(R.id.tv_mck_numb)));
        assertEquals("订单总额:100.00元", text(first.findViewById(R.id.tv_mck_money)));
        BGARefreshLayout layout = a.findViewById(R.id.rl_mck_refresh);
        // Loading more fills in the remaining two invitees, which makes 12 rows.
        pull(layout, list, true, 12);
        // Loading has to be ended before another pull can start.
        layout.endLoadingMore();
        // A thirteenth invitee is added, but a refresh still shows only the first page of 10.
        subordinate(u, "13900003050", null, 0, 0);
        pull(layout, list, false, 10);
    }

    @Test
    public void promotionDetailsListMyInvitedUsersPaged() throws Exception {
        makerWithTwelve("139000031");
        TuiGuangMingXiActivity a = Robolectric.buildActivity(TuiGuangMingXiActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_tgmx);
        rows(list, 10);
        // For prefix "139000031" the newest invitee is 13900003122, and it comes first here too.
        assertEquals("13900003122", text(list.getChildAt(0).findViewById(R.id.tv_mck_numb)));
        pull((BGARefreshLayout) a.findViewById(R.id.rl_tgm_refresh), list, true, 12);
    }

    @Test
    public void makerListsOpenedOfflineRecoverFromFailedPulls() throws Exception {
        makerWithTwelve("139000033");
        // Going offline before the screens are built makes their first loads fail.
        offline();
        MyChuangKeActivity a = Robolectric.buildActivity(MyChuangKeActivity.class).setup().get();
        TuiGuangMingXiActivity b = Robolectric.buildActivity(TuiGuangMingXiActivity.class).setup().get();
        pagesAfterFailures((BGARefreshLayout) a.findViewById(R.id.rl_mck_refresh), (RecyclerView) a.findViewById(R.id.rcv_mck), 10, 12);
        pagesAfterFailures((BGARefreshLayout) b.findViewById(R.id.rl_tgm_refresh), (RecyclerView) b.findViewById(R.id.rcv_tgmx), 10, 12);
    }

    @Test
    public void showsMyRecommenderAndNothingWithoutOne() throws Exception {
        StandInServer.User ref = server.newUser("13900003200");
        ref.nickname = "老王";
        StandInServer.User u = maker("13900003201");
        // referrerId links this maker to ref, so the screen shows ref's nickname and number.
        u.referrerId = ref.id;
        MyRecommenderActivity a = Robolectric.buildActivity(MyRecommenderActivity.class).setup().get();
        waitText(a.findViewById(R.id.tv_mr_name), "老王");
        assertEquals("13900003200", text(a.findViewById(R.id.tv_mr_phone)));
        // This second maker has no referrerId set.
        maker("13900003202");
        MyRecommenderActivity b = Robolectric.buildActivity(MyRecommenderActivity.class).setup().get();
        // The text is read before the load ends, so the comparison after the loading dialog closes
        // proves nothing was filled in.
        String before = text(b.findViewById(R.id.tv_mr_name));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(before, text(b.findViewById(R.id.tv_mr_name)));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
