/*
 * Checks the package list in two places. MainActivity's package tab lists the packages and sends a
 * logged-out tap to LoginActivity, and ThesaggregationActivity opens CouponActivity with the
 * tapped package's couponId. The row helper is shared with other tests to fetch a laid-out list
 * item.
 */
package com.bravalor.aggregation.Theaggregation;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.Theaggregation.activity.CouponActivity;
import com.bravalor.aggregation.Theaggregation.activity.ThesaggregationActivity;
import com.bravalor.aggregation.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThesaggregationTest extends ServerTest {

    /** Row i of the list, scrolled into view, once the list has it. */
    public static View row(final RecyclerView list, final int i) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list scrolls only once the adapter holds position i. A view holder exists
                // only for laid-out rows, so the poll repeats until layout has placed row i.
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > i) {
                    list.scrollToPosition(i);
                }
                return list.findViewHolderForAdapterPosition(i) != null;
            }
        });
        // This second lookup is non-null because waitFor returned only after the same call found a
        // holder.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }


    @Test
    public void packageTabListsThePackagesAndAsksForLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_package).performClick();
        RecyclerView list = main.findViewById(R.id.rcv_t);
        View first = row(list, 0);
        // The three server packages are listed, the first priced at 99 as in CouponActivityTest.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("加油优惠礼包", text(first, R.id.tv_ick_name));
        assertEquals("￥99.00", text(first, R.id.tv_ick_money));
        first.performClick();
        // No one is logged in, so the tap starts LoginActivity instead of the package screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapOpensThePackageWhenLoggedIn() throws Exception {
        loggedIn("13800000901");
        ThesaggregationActivity a = Robolectric.buildActivity(ThesaggregationActivity.class).setup().get();
        row((RecyclerView) a.findViewById(R.id.rcv_ta), 2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), next.getComponent().getClassName());
        // Row 2 carries couponId "3", which is one more than its position in this data.
        assertEquals("3", next.getStringExtra("couponId"));
    }
}
