/*
 * Checks the partner application form. The hotline opens the dialer, and a complete form is stored
 * in the server's agentConsults list and closes the screen. Empty fields are reported one at a
 * time (name, phone, area), and a badly formed phone is refused only after all three are filled.
 * The test resets lastClickTime because the screen ignores a repeat tap that comes too soon.
 * pickArea is shared so other tests can fill the area field.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AccountRoutes;

import static com.bravalor.aggregation.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerShipActivityTest extends ServerTest {

    static void pickArea(PartnerShipActivity a) {
        a.findViewById(R.id.tv_tn_area).performClick();
        // Confirming the picker without changing it selects its default area, which the screen
        // shows as 河北省-石家庄市-裕华区.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void applicationIsStoredAndHotlineDials() throws Exception {
        final PartnerShipActivity a = Robolectric.buildActivity(PartnerShipActivity.class).setup().get();
        a.findViewById(R.id.tv_t_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        ((EditText) a.findViewById(R.id.et_tn_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_tn_phone)).setText("13500000001");
        pickArea(a);
        assertEquals("河北省-石家庄市-裕华区", ((TextView) a.findViewById(R.id.tv_tn_area)).getText().toString());
        a.findViewById(R.id.tv_tn_submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        List<Map<String, Object>> stored = server.area(AccountRoutes.class).agentConsults;
        // The last stored entry is the one this submit added.
        assertEquals("{name=张三, mobile=13500000001, area=河北省-石家庄市-裕华区}", stored.get(stored.size() - 1).toString());
    }

    @Test
    public void emptyFieldsAreToldOncePerSecondAndABadPhoneIsRefused() throws Exception {
        // The list size is counted first so the final check holds no matter what earlier tests
        // stored.
        int before = server.area(AccountRoutes.class).agentConsults.size();
        PartnerShipActivity a = Robolectric.buildActivity(PartnerShipActivity.class).setup().get();
        a.findViewById(R.id.tv_tn_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_tn_name)).setText("李四");
        a.findViewById(R.id.tv_tn_submit).performClick();
        // The second tap came too soon after the first, so no new toast appeared.
        assertEquals(1, ShadowToast.shownToastCount());
        ReflectionHelpers.setField(a, "lastClickTime", 0L); // as if a second had passed
        a.findViewById(R.id.tv_tn_submit).performClick();
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_tn_phone)).setText("135000");
        ReflectionHelpers.setField(a, "lastClickTime", 0L);
        a.findViewById(R.id.tv_tn_submit).performClick();
        // "135000" is too short, but the area check comes first, so the phone's format is not
        // judged yet.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        pickArea(a);
        ReflectionHelpers.setField(a, "lastClickTime", 0L);
        a.findViewById(R.id.tv_tn_submit).performClick();
        // With every field filled, the bad phone is refused. The screen stays open and nothing new
        // is stored.
        waitForToast("手机号格式不正确");
        assertFalse(a.isFinishing());
        assertEquals(before, server.area(AccountRoutes.class).agentConsults.size());
    }
}
