/*
 * Robolectric tests of the withdrawal screen against the local test server. open() sets a maker's
 * balance, adds one bank card, starts WithdrawalActivity with that balance as its ketixianMoney
 * extra, waits for the card count and taps the change-card row, so each test begins with a
 * card-picker request pending. The first test walks through the picker, the fee confirmation and
 * the payout. The second checks the guards that keep the screen open on a missing card, or a
 * missing or too large amount.
 */
package com.bravalor.aggregation.activity;

import android.app.Activity;
import android.content.Intent;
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

import server.MeRoutes;
import server.StandInServer;

import static com.bravalor.aggregation.activity.BankCardActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest extends ServerTest {

    /** The withdraw screen with the balance the maker centre hands it, after user/bank answered. */
    private static WithdrawalActivity open(StandInServer.User u, String money) throws Exception {
        // The server-side balance is set to match the extra, since withdrawsToTheChosenCard checks
        // that it drops from 100 to 50.
        u.money = Double.parseDouble(money);
        // For mobile 13800000301, substring(6) is "00301", so the card is 6222020000000301; its
        // last four digits, 0301, are what the screen shows after the pick.
        addCard(u, "62220200000" + u.mobile.substring(6));
        final WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class,
                new Intent().putExtra("ketixianMoney", money)).setup().get();
        // Polls until tv_w_numb reads "1", so no click below runs before the screen has loaded its
        // card count.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) w.findViewById(R.id.tv_w_numb)).getText().toString().equals("1");
            }
        });
        // This leaves a started-for-result intent, which the tests read back with
        // getNextStartedActivityForResult.
        w.findViewById(R.id.ll_w_chang_ka).performClick();
        return w;
    }

    @Test
    public void withdrawsToTheChosenCard() throws Exception {
        StandInServer.User u = maker("13800000301");
        WithdrawalActivity w = open(u, "100.00");
        Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
        ChangeBankCardActivity c = Robolectric.buildActivity(ChangeBankCardActivity.class, pick).setup().get();
        RecyclerView cards = c.findViewById(R.id.rcv_cbc);
        waitForRows(cards, 1);
        cards.getChildAt(0).performClick();
        assertTrue(c.isFinishing());
        // Hands the picker's result code and intent back to the withdrawal screen, as Android
        // would after the picker finishes.
        shadowOf(w).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("中国工商银行  0301", ((TextView) w.findViewById(R.id.tv_w_ka)).getText().toString());
        type(w, R.id.et_w_tx_money, "50");
        w.findViewById(R.id.tv_w_withdrawal).performClick();
        // A rate of 0.006 on 50 gives a fee of 0.3, so 49.7000 reaches the card; the same 0.3 is
        // checked on the server's first recorded withdrawal below.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提现利率:0.006    提现金额:49.7000元", false));
        tapInDialog("提现");
        waitForFinish(w);
        // 100 − 50: the whole typed amount, fee included, leaves the balance.
        assertEquals(50.0, u.money, 0.001);
        assertEquals(0.3, (Double) server.area(MeRoutes.class).withdrawals.get(0).get("fee"), 0.001);
    }

    @Test
    public void checksCardAndAmount() throws Exception {
        StandInServer.User u = maker("13800000302");
        WithdrawalActivity w = open(u, "20");
        w.findViewById(R.id.tv_w_withdrawal).performClick();
        waitForToast("请选择提现的银行卡");
        // Instead of running the picker, a result carrying bank_id, service_fee and card_no is
        // delivered directly.
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("bank_id", "1").putExtra("service_fee", "0.006").putExtra("card_no", "6222020000000302"));
        w.findViewById(R.id.tv_w_withdrawal).performClick();
        waitForToast("请请入提现金额");
        type(w, R.id.et_w_tx_money, "25");
        w.findViewById(R.id.tv_w_withdrawal).performClick();
        // 25 exceeds the balance of 20.
        waitForToast("提现金额不能大于可提现余额");
        // A lone dot is refused like an empty field, not read as an amount.
        type(w, R.id.et_w_tx_money, ".");
        w.findViewById(R.id.tv_w_withdrawal).performClick();
        waitForToast("请请入提现金额");
        // None of the refused attempts moved money or closed the screen.
        assertTrue(u.money == 20 && !w.isFinishing());
        // With an empty balance extra, even 5 is refused as more than the balance.
        WithdrawalActivity noBalance = Robolectric.buildActivity(WithdrawalActivity.class, new Intent().putExtra("ketixianMoney", "")).setup().get();
        waitForRequests();
        noBalance.findViewById(R.id.ll_w_chang_ka).performClick();
        shadowOf(noBalance).receiveResult(shadowOf(noBalance).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("bank_id", "1").putExtra("service_fee", "0.006").putExtra("card_no", "6222020000000302"));
        type(noBalance, R.id.et_w_tx_money, "5");
        noBalance.findViewById(R.id.tv_w_withdrawal).performClick();
        waitForToast("提现金额不能大于可提现余额");
    }
}
