/*
 * Checks the red packet screen's list and sharing. Packs page as 10, then 12 after loading more,
 * then 10 again on refresh, and the third pack's share button is disabled. The share sheet offers
 * WeChat friends but not Moments, and choosing friends closes the sheet. The second test checks
 * recovery after the screen was opened offline.
 */
package com.bravalor.aggregation.activity;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.clickInDialog;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.find;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.pull;
import static com.bravalor.aggregation.activity.ChuangKeCentreActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesDistributionCenterActivityTest extends ServerTest {

    @Test
    public void listsThePacksPagedAndSharesOneToAWeChatFriend() throws Exception {
        maker("13900005001");
        RedEnvelopesDistributionCenterActivity a = Robolectric.buildActivity(RedEnvelopesDistributionCenterActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_redc);
        rows(list, 10);
        assertEquals("5元话费红包", text(list.getChildAt(0).findViewById(R.id.tv_ire_name)));
        assertEquals("5", text(list.getChildAt(0).findViewById(R.id.tv_ire_money)));
        // The share button in the third row must be disabled.
        assertFalse(list.getChildAt(2).findViewById(R.id.tv_ire_fx).isEnabled());
        BGARefreshLayout layout = a.findViewById(R.id.rl_redc_refresh);
        pull(layout, list, true, 12);
        // Loading has to be ended before the refresh pull can start.
        layout.endLoadingMore();
        pull(layout, list, false, 10);
        list.getChildAt(0).findViewById(R.id.tv_ire_fx).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // find returns null when no text view in the sheet carries that text.
        assertNull(find(sheet.getWindow().getDecorView(), TextView.class, "微信朋友圈"));
        clickInDialog("微信好友");
        assertFalse(sheet.isShowing());
    }

    @Test
    public void packsOpenedOfflineRecoverFromFailedPulls() throws Exception {
        maker("13900005002");
        offline();
        RedEnvelopesDistributionCenterActivity a = Robolectric.buildActivity(RedEnvelopesDistributionCenterActivity.class).setup().get();
        pagesAfterFailures((BGARefreshLayout) a.findViewById(R.id.rl_redc_refresh), (RecyclerView) a.findViewById(R.id.rcv_redc), 10, 12);
    }
}
