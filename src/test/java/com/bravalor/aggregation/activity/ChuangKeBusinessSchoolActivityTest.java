/*
 * Opens the business-school screen and checks four things in one pass. The banner fills from the
 * server's "Shool" banners, question rows expand and collapse their answers, and the notes link
 * and a page link start the expected activities. getNextStartedActivity takes each intent off the
 * shadow's queue as it reads it, so each check sees only what the last click started.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.view.View;

import com.bravalor.aggregation.Home.activitys.InformActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cn.bingoogolapple.bgabanner.BGABanner;
import server.HomeRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChuangKeBusinessSchoolActivityTest extends ServerTest {

    @Test
    public void fillsTheBannerTogglesAnswersAndOpensNotesAndPage() throws Exception {
        final ChuangKeBusinessSchoolActivity a = Robolectric.buildActivity(ChuangKeBusinessSchoolActivity.class).setup().get();
        // The banner loads asynchronously, so the test polls until its item count equals the
        // number of "Shool" banners the server holds.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BGABanner) a.findViewById(R.id.banner_ckbs_lbt)).getItemCount()
                        == server.area(HomeRoutes.class).banners.get("Shool").size();
            }
        });
        View eight = a.findViewById(R.id.tv_ckbs_eight_c);
        // Tapping a question shows its own answer and leaves another question's answer hidden.
        a.findViewById(R.id.tv_ckbs_eight).performClick();
        assertEquals(View.VISIBLE, eight.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_ckbs_seven_c).getVisibility());
        // A second tap on the same question hides its answer again.
        a.findViewById(R.id.tv_ckbs_eight).performClick();
        assertEquals(View.GONE, eight.getVisibility());
        a.findViewById(R.id.tv_ckbs_one).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_ckbs_one_c).getVisibility());
        a.findViewById(R.id.tv_ckbs_sm).performClick();
        Intent notes = shadowOf(a).getNextStartedActivity();
        assertEquals(InformActivity.class.getName(), notes.getComponent().getClassName());
        // The notes screen is told which article set to show through the "isWhereArticle" extra
        // "3".
        assertEquals("3", notes.getStringExtra("isWhereArticle"));
        // The question is expanded before its answer is tapped, and tapping the answer opens
        // WebPageActivity.
        a.findViewById(R.id.tv_ckbs_for).performClick();
        a.findViewById(R.id.tv_ckbs_for_c).performClick();
        assertEquals(WebPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
