/*
 * Checks the money transfer screen, which shows the balance from its "yueeee" extra. Typing a
 * payee's phone looks the payee up and shows their nickname. A confirmed amount moves money
 * between the two server accounts. The second test walks through the phone, amount and payee
 * errors, and through the case where the balance extra is empty. type, tapInDialog and
 * waitForFinish come from BankCardActivityTest.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import server.StandInServer;

import static com.bravalor.aggregation.activity.BankCardActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferAccountsActivityTest extends ServerTest {

    private static TransferAccountsActivity open(String balance) {
        return Robolectric.buildActivity(TransferAccountsActivity.class, new Intent().putExtra("yueeee", balance)).setup().get();
    }

    @Test
    public void movesMoneyToThePayee() throws Exception {
        StandInServer.User u = maker("13800000401");
        // The server balance is set to the same 80 that the extra shows.
        u.money = 80;
        final StandInServer.User payee = server.newUser("13900000401");
        final TransferAccountsActivity t = open("80");
        assertEquals("当前余额：80元", ((TextView) t.findViewById(R.id.tv_ta_yue)).getText().toString());
        type(t, R.id.et_ta_phone, payee.mobile);
        // The payee lookup ends after the typing, so the test polls until the nickname shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = t.findViewById(R.id.tv_ta_name);
                return name.getVisibility() == View.VISIBLE && name.getText().toString().equals(payee.nickname);
            }
        });
        type(t, R.id.et_ta_money, "30.5");
        t.findViewById(R.id.tv_ta_submit).performClick();
        tapInDialog("确定");
        waitForFinish(t);
        // 80 minus 30.5 leaves 49.5, and the payee gains 30.5.
        assertEquals(49.5, u.money, 0.001);
        assertEquals(30.5, payee.money, 0.001);
    }

    @Test
    public void checksPhoneAmountAndPayee() throws Exception {
        StandInServer.User u = maker("13800000402");
        u.money = 80;
        final TransferAccountsActivity t = open("80");
        type(t, R.id.et_ta_phone, server.newUser("13900000402").mobile);
        waitFor(() -> t.findViewById(R.id.tv_ta_name).getVisibility() == View.VISIBLE);
        // A number that fails the format check is refused before any lookup.
        type(t, R.id.et_ta_phone, "12345678901");
        waitForToast("手机号码格式不正确");
        // This number is well formed but unknown, so the payee's name is hidden again.
        type(t, R.id.et_ta_phone, "13700000402");
        waitForToast("该用户不存在");
        assertEquals(View.GONE, t.findViewById(R.id.tv_ta_name).getVisibility());
        t.findViewById(R.id.tv_ta_submit).performClick();
        waitForToast("请输入金额");
        type(t, R.id.et_ta_money, "100");
        // 100 is more than the balance of 80.
        t.findViewById(R.id.tv_ta_submit).performClick();
        waitForToast("输入金额不能大于余额");
        type(t, R.id.et_ta_money, ".");
        // A lone "." counts as no amount at all.
        t.findViewById(R.id.tv_ta_submit).performClick();
        waitForToast("请输入金额");
        type(t, R.id.et_ta_money, "10");
        t.findViewById(R.id.tv_ta_submit).performClick();
        // The amount of 10 passes the local checks, but the payee is unknown, so the confirmed
        // transfer fails.
        tapInDialog("确定");
        waitForToast("该用户不存在");
        // After the failure the balance is unchanged and the screen stays open.
        assertTrue(u.money == 80 && !t.isFinishing());
        // With an empty balance extra, even 10 is rejected as more than the balance.
        TransferAccountsActivity noBalance = open("");
        type(noBalance, R.id.et_ta_money, "10");
        noBalance.findViewById(R.id.tv_ta_submit).performClick();
        waitForToast("输入金额不能大于余额");
    }
}
