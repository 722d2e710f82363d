/*
 * Tests bank-card management. BankCardActivity lists cards and pages them through
 * BGARefreshLayout, BankCardAddActivity checks and submits a new card, and
 * PhoneVerificationCodeActivity counts down an SMS code before opening the card list. The static
 * helpers are reused by other tests to find views by text, answer dialogs, wait for list rows or a
 * finishing activity, and add cards straight on the server.
 */
package com.bravalor.aggregation.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.MeRoutes;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BankCardActivityTest extends ServerTest {

    /** The view showing text; to tap: the first that is clickable, or whose parent is. */
    public static View withText(View root, String text, boolean tap) {
        // The search is depth-first in child order. A matching TextView that is neither clickable
        // nor has a clickable parent is passed over, and the search goes on through later views.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            if (!tap || root.isClickable()) {
                return root;
            } else if (((View) root.getParent()).isClickable()) {
                return (View) root.getParent();
            }
        }
        // The loop condition rechecks instanceof, so a non-matching leaf view returns null at
        // once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text, tap);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public static void tapInDialog(String text) {
        // If no tappable view shows the text, withText returns null and this call throws a
        // NullPointerException.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, true).performClick();
    }

    /** Waits until the list holds count rows and shows them laid out (all, or as many as fill it). */
    public static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts only laid-out rows, which is fewer than the adapter count
                // once the list is full.
                int shown = list.getChildCount();
                // With count 12 and ten rows filling the list, shown is 10 and the last row's
                // bottom reaches getHeight, so the wait ends. With count 0, it ends once the
                // adapter reports zero and no rows are shown.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && (shown == count
                        || shown > 0 && shown < count && list.getChildAt(shown - 1).getBottom() >= list.getHeight());
            }
        });
    }

    public static void waitForFinish(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }


    static void addCard(StandInServer.User u, String cardNo) {
        // The card id is 900 plus the current list size, so the first card added this way gets 900
        // and later appends stay distinct.
        server.area(MeRoutes.class).banks.add(StandInServer.map("id", 900 + server.area(MeRoutes.class).banks.size(),
                "user_id", u.id, "bank_name", "中国工商银行", "card_no", cardNo));
    }

    @Test
    public void addsListsAndUnbindsCards() throws Exception {
        StandInServer.User u = loggedIn("13800000101");
        BankCardActivity a = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rcv_bc);
        // Waiting for zero rows makes sure the first load has answered before the add flow starts.
        waitForRows(list, 0);
        a.findViewById(R.id.tv_bc_add).performClick();
        // The request intent is kept because it is passed back as the key when the result is
        // delivered below.
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        // Robolectric records started activities without launching them, so the add screen is
        // built from that intent here.
        BankCardAddActivity b = Robolectric.buildActivity(BankCardAddActivity.class, add).setup().get();
        type(b, R.id.et_bca_ka, "6222020000001234");
        type(b, R.id.et_bca_sfz, "11010519491231002X");
        type(b, R.id.et_bca_xm, "王小明");
        type(b, R.id.et_bca_phone, "13800000101");
        b.findViewById(R.id.tv_bca_next).performClick();
        waitForFinish(b);
        // The server stored the typed holder name with the card, which shows the submit carried
        // every field.
        assertEquals("王小明", server.area(MeRoutes.class).banks.get(0).get("name"));
        // b's result is handed back to a as if b had returned; the list then reloads and shows one
        // row.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, shadowOf(b).getResultIntent());
        waitForRows(list, 1);
        assertEquals("中国工商银行", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ibc_name)).getText().toString());

        // Tapping the unbind text (or its clickable parent) and confirming the dialog empties both
        // the list and the server.
        withText(list.getChildAt(0), "解绑", true).performClick();
        tapInDialog("确定");
        waitForRows(list, 0);
        assertTrue(server.area(MeRoutes.class).banks.isEmpty());

        // 10 + i gives card numbers ending 10 to 21, twelve cards in all.
        for (int i = 0; i < 12; i++) {
            addCard(u, "62220200000010" + (10 + i));
        }
        BGARefreshLayout refresh = a.findViewById(R.id.rl_bc_refresh);
        refresh.beginRefreshing();
        // A refresh loads a first page of ten rows and load-more adds the last two, so these
        // counts depend on a page size of ten.
        waitForRows(list, 10);
        refresh.beginLoadingMore();
        waitForRows(list, 12);
    }

    @Test
    public void cardsOpenedOfflineRecoverFromFailedPulls() throws Exception {
        StandInServer.User u = loggedIn("13800000103");
        for (int i = 0; i < 12; i++) {
            addCard(u, "62220200000020" + (10 + i));
        }
        // The screen is opened while offline, and pagesAfterFailures is told to expect 10 rows and
        // then 12.
        offline();
        BankCardActivity a = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        pagesAfterFailures((BGARefreshLayout) a.findViewById(R.id.rl_bc_refresh), (RecyclerView) a.findViewById(R.id.rcv_bc), 10, 12);
    }

    @Test
    public void addScreenChecksEachField() throws Exception {
        loggedIn("13800000102");
        int before = server.area(MeRoutes.class).banks.size();
        BankCardAddActivity b = Robolectric.buildActivity(BankCardAddActivity.class).setup().get();
        // Each step types "id:text" into the named field (an empty first entry types nothing) and
        // expects the toast for the first field still wrong. For example, the twelve-digit card
        // "622202000000" is refused, and the ID number ending in "1" is refused where the one
        // ending in "X" passes.
        String[][] steps = {{"", "请填写银行卡号"}, {"et_bca_ka:622202000000", "您的银行卡号不正确"},
                {"et_bca_ka:6222020000001234", "请填写身份证号"}, {"et_bca_sfz:110105194912310021", "请填写正确的身份证号"},
                {"et_bca_sfz:11010519491231002X", "请填写姓名"}, {"et_bca_xm:王小明", "请填写手机号"},
                {"et_bca_phone:12800000102", "请填写正确手机号"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                String[] kv = step[0].split(":");
                // The field id is looked up by its resource name, so a step can name any field on
                // the screen.
                type(b, b.getResources().getIdentifier(kv[0], "id", b.getPackageName()), kv[1]);
            }
            b.findViewById(R.id.tv_bca_next).performClick();
            waitForToast(step[1]);
        }
        type(b, R.id.et_bca_phone, "13800000102");
        // The interceptor answers the submit with code 200 and an empty body. The screen must then
        // show the connection-error toast, close its loading dialog, add no card and stay open.
        intercept(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "")).build());
        b.findViewById(R.id.tv_bca_next).performClick();
        waitForToast("服务器连接出错！！！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.area(MeRoutes.class).banks.size() == before && !b.isFinishing());
    }

    @Test
    public void smsStepCountsDownAndOpensTheCards() throws Exception {
        final PhoneVerificationCodeActivity p = Robolectric.buildActivity(PhoneVerificationCodeActivity.class).setup().get();
        // Submitting before any code is entered gives the code-required toast.
        p.findViewById(R.id.tv_pvc_submit).performClick();
        waitForToast("请填写验证码");
        p.findViewById(R.id.tv_pvc_yzm).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView t = p.findViewById(R.id.tv_pvc_yzm);
                // During the countdown the button text starts with "还有" and the button stays
                // disabled.
                return t.getText().toString().startsWith("还有") && !t.isEnabled();
            }
        });
        type(p, R.id.et_pvc_yzm, "1234");
        // Once the code "1234" is typed, submitting opens BankCardActivity and finishes p.
        p.findViewById(R.id.tv_pvc_submit).performClick();
        assertEquals(BankCardActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }
}
