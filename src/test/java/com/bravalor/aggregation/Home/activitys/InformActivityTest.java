/*
 * Drives InformActivity's article list against the local server. One test opens the notice list
 * from an intent extra and follows a row into InformDetailActivity. The other reaches the same
 * list through the business-school screen's note link. Both wait on the main looper, since rows
 * and article text arrive from HTTP answers on other threads.
 */
package com.bravalor.aggregation.Home.activitys;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;
import com.bravalor.aggregation.activity.ChuangKeBusinessSchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InformActivityTest extends ServerTest {

    /**
     * Builds InformActivity from the given intent and waits until the list has laid out exactly
     * rows children. The intent's component is not used, only its extras, so an intent captured
     * from another screen works too.
     */
    private static RecyclerView list(Intent intent, final int rows) throws Exception {
        final InformActivity a = Robolectric.buildActivity(InformActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rcv_inform)).getChildCount() == rows);
        return a.findViewById(R.id.rcv_inform);
    }

    @Test
    public void noticeListOpensTheArticle() throws Exception {
        RecyclerView rows = list(new Intent().putExtra("isWhereArticle", "notice"), 3);
        // Row 1 is the second article, whose id is 2.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf((InformActivity) rows.getContext()).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("article_id"));
        final InformDetailActivity d = Robolectric.buildActivity(InformDetailActivity.class, open).setup().get();
        assertEquals("话费充值通道维护通知", ((TextView) d.findViewById(R.id.tv_id_title)).getText().toString());
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_id_content)).getText().toString().startsWith("本周日凌晨"));
    }

    @Test
    public void businessSchoolNoteListsItsArticles() throws Exception {
        ChuangKeBusinessSchoolActivity school = Robolectric.buildActivity(ChuangKeBusinessSchoolActivity.class).setup().get();
        school.findViewById(R.id.tv_ckbs_sm).performClick();
        RecyclerView rows = list(shadowOf(school).getNextStartedActivity(), 2);
        assertEquals("创客商学院说明", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_ii_one)).getText().toString());
    }
}
