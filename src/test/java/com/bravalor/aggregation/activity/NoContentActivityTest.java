/*
 * The placeholder screen shows its "titleName" extra in the title view. Its click text opens
 * PartnerShipActivity, and tapping the title view finishes the screen.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.widget.TextView;

import com.bravalor.aggregation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoContentActivityTest {

    @Test
    public void showsTheTitleAndLeadsToPartnerApplication() {
        NoContentActivity a = Robolectric.buildActivity(NoContentActivity.class,
                new Intent().putExtra("titleName", "代驾")).setup().get();
        assertEquals("代驾", ((TextView) a.findViewById(R.id.tv_th_rt)).getText().toString());
        a.findViewById(R.id.tv_nc_click).performClick();
        assertEquals(PartnerShipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The same view that shows the title also acts as the back control.
        a.findViewById(R.id.tv_th_rt).performClick();
        assertTrue(a.isFinishing());
    }
}
