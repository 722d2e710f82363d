/*
 * Robolectric tests of the refuel tab on MainActivity, plus helpers that CheersChangeActivityTest
 * and YiJianOilBillActivityTest reuse. refuelTab() fixes the device location through a system
 * property, waits until the app has saved a longitude, and switches to the tab. rows() waits until
 * a list holds a given count, and row() lays the list out so that a row can be clicked or read.
 * The tests cover the logged-out prompt, the distance-sorted station list, the grade filter,
 * refresh and load-more, and the navigation sheet.
 */
package com.bravalor.aggregation.cheer;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.activity.LoginActivity;
import com.bravalor.aggregation.cheer.activity.CheersChangeActivity;
import com.bravalor.aggregation.cheer.view.Cheers;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.hb.sjz.mylibrary.utils.StringMyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheersTest extends ServerTest {

    /** The grade and gun picks and the submit guard are statics: screens that earlier tests left never reset them. */
    @Before
    public void freshPicks() {
        forgetThePicks();
    }

    /**
     * Also called from CheersChangeActivityTest. Every grade and gun pick gets -1, and the click
     * guard's lastClickTime is set back to 0 through reflection.
     */
    static void forgetThePicks() {
        Cheers.changeqiyou = Cheers.changechaiyou = Cheers.changetianranqi = -1;
        CheersChangeActivity.youPosition = CheersChangeActivity.qiangPosition = -1;
        ReflectionHelpers.setStaticField(StringMyUtils.class, "lastClickTime", 0L);
    }

    /** MainActivity located at Tian'anmen (location stand-in), switched to the refuel tab. */
    public static Cheers refuelTab() throws Exception {
        // The value holds latitude, longitude, area code and city, the fields an AMapLocation
        // carries; it is set before MainActivity starts, so the screen's first location request
        // sees it.
        System.setProperty("amap.location", "39.9087,116.3975,110101,北京市");
        // The permission is granted before the activity starts, so the location request is not
        // held up by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A saved appLongitude preference is the sign that a location fix reached the app.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !PreferenceUtils.getPrefString(main, "appLongitude", "").isEmpty();
                }
            });
            main.findViewById(R.id.rb_main_cheer).performClick();
            // Fragment index 1 is taken as the refuel tab once rb_main_cheer is clicked.
            return (Cheers) main.getSupportFragmentManager().getFragments().get(1);
        } finally {
            // The property is cleared in finally, so a failure inside does not leave the fixed
            // location for later tests.
            System.clearProperty("amap.location");
        }
    }

    /** The list once its adapter holds n rows. */
    public static RecyclerView rows(final View root, final int id, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rv = root.findViewById(id);
                // The count must be exact: a list with more or fewer than n items keeps it
                // polling, and a null adapter counts as not ready.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
            }
        });
        // The list is looked up again after the wait, because the view found inside the callable
        // is not kept.
        return root.findViewById(id);
    }

    /** Row pos of a list, laid out. */
    public static View row(RecyclerView rv, int pos) {
        // A 1080 by 9000 pixel layout gives the list room to bind every row these tests read;
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, and
        // .itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }


    @Test
    public void withoutTokenTheLoginPromptOpensLogin() throws Exception {
        Cheers tab = refuelTab();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_c_no).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ll_c_yes).getVisibility());
        tab.getView().findViewById(R.id.tv_c_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsNearestStationsOfTheGradeAndRequeries() throws Exception {
        loggedIn("13800000011");
        Cheers tab = refuelTab();
        RecyclerView rv = rows(tab.getView(), R.id.rcv_c, 10);
        assertEquals("中国石油天安门东加油站", text(row(rv, 0), R.id.tv_icr_name));
        assertTrue(text(row(rv, 0), R.id.tv_icr_money).startsWith("92# ￥"));
        // Each distance, with "km" stripped, must be no smaller than the one before it, so the
        // list runs nearest first.
        for (int i = 1; i < 10; i++) {
            assertTrue(Double.parseDouble(text(row(rv, i - 1), R.id.tv_icr_juli).replace("km", ""))
                    <= Double.parseDouble(text(row(rv, i), R.id.tv_icr_juli).replace("km", "")));
        }
        // The distance sort installs a new adapter, so the wait compares identity with the old
        // adapter before counting rows again.
        RecyclerView.Adapter<?> first = rv.getAdapter();
        tab.getView().findViewById(R.id.tv_c_juli).performClick();
        waitFor(() -> rv.getAdapter() != first);
        rows(tab.getView(), R.id.rcv_c, 10);

        tab.getView().findViewById(R.id.tv_c_hao).performClick();
        Dialog grades = ShadowDialog.getLatestDialog();
        // Grade row 5 is 0#, which cuts the list to four stations, each priced for 0#.
        row((RecyclerView) grades.getWindow().findViewById(R.id.rcv_dcy_cy), 5).performClick();
        rows(tab.getView(), R.id.rcv_c, 4);
        assertEquals("0#", ((TextView) tab.getView().findViewById(R.id.tv_c_hao)).getText().toString());
        assertTrue(!grades.isShowing() && text(row(rv, 3), R.id.tv_icr_money).startsWith("0# ￥"));
    }

    @Test
    public void refreshAndLoadMoreTellTheList() throws Exception {
        loggedIn("13800000012");
        Cheers tab = refuelTab();
        final RecyclerView rv = rows(tab.getView(), R.id.rcv_c, 10);
        // A one-element array lets the anonymous observer increment a counter.
        final int[] told = {0};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        BGARefreshLayout refresh = tab.getView().findViewById(R.id.rl_c_refresh);
        refresh.beginLoadingMore();
        rows(tab.getView(), R.id.rcv_c, 12);
        // One onChanged for the load-more, and the refresh below brings the count to two: each
        // pull notifies the whole data set once.
        assertEquals(1, told[0]);
        assertEquals("中国石化国贸加油站", text(row(rv, 11), R.id.tv_icr_name));
        refresh.beginRefreshing();
        rows(tab.getView(), R.id.rcv_c, 10);
        assertEquals(2, told[0]);
        pagesAfterFailures(refresh, rv, 10, 12);
    }

    @Test
    public void navigationOffersOnlyInstalledMapApps() throws Exception {
        loggedIn("13800000013");
        Cheers tab = refuelTab();
        row(rows(tab.getView(), R.id.rcv_c, 10), 0).findViewById(R.id.tv_icr_daohang).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Only the cancel text is found, so the sheet offers no map app; Robolectric has none
        // installed.
        assertEquals("取消", texts(sheet.getWindow().getDecorView()));
    }

    /**
     * Joins the texts of all views depth-first; a TextView, Buttons included, returns its own text
     * without looking further.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}
