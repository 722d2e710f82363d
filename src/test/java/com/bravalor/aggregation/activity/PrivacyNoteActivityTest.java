/*
 * PrivacyNoteActivity chooses its title and body from the "isnage" extra, "1" to "4". The loop
 * pairs extra i+1 with titles[i] and texts[i]; for example, "3" must show 购买优惠券红包协议 with
 * goumai_xieyi.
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

@RunWith(RobolectricTestRunner.class)
public class PrivacyNoteActivityTest {

    @Test
    public void eachAgreementShowsItsText() {
        String[] titles = {"示例平台用户协议", "示例平台用户隐私政策", "购买优惠券红包协议", "购销协议"};
        int[] texts = {R.string.yonghuxieyi, R.string.yinsizhengce, R.string.goumai_xieyi, R.string.gouxiao_xieyi};
        for (int i = 0; i < 4; i++) {
            Intent intent = new Intent().putExtra("isnage", String.valueOf(i + 1));
            PrivacyNoteActivity a = Robolectric.buildActivity(PrivacyNoteActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.tv_th_rt)).getText().toString());
            // Comparing against the resource keeps the test independent of the agreement's
            // wording.
            assertEquals(a.getString(texts[i]), ((TextView) a.findViewById(R.id.tv_pn_xueyi)).getText().toString());
        }
    }
}
