package com.bravalor.aggregation.Home.view;

import android.app.Dialog;
import android.view.View;

import com.bravalor.aggregation.Home.activitys.AddStoreActivity;
import com.bravalor.aggregation.Home.activitys.AggregationDistributionActivity;
import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomesDeliveryEntryTest extends ServerTest {

    private static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, "创建门店后享受更多的运力和优惠", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(1).performClick();
        assertTrue(!d.isShowing());
    }

    private static String next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void deliveryShortcutOffersTheStoreDialogOnceLoggedIn() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.tv_h_ps).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        assertSame(loading, ShadowDialog.getLatestDialog());

        loggedIn("13800000201");
        c.pause().resume();
        main.findViewById(R.id.tv_h_ps).performClick();
        tapInDialog("立刻创建");
        assertEquals(AddStoreActivity.class.getName(), next(main));
        main.findViewById(R.id.tv_h_ps).performClick();
        tapInDialog("稍后再说");
        assertEquals(AggregationDistributionActivity.class.getName(), next(main));
    }
}
