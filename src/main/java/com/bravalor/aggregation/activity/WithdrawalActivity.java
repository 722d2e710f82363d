/*
 * Lets the user withdraw part of a balance, passed in through the "ketixianMoney" extra, to a bank
 * card picked on ChangeBankCardActivity. initData shows the balance and fetches the user's bank
 * data, which supplies a fee rate and the card count. Picking a card returns its id, fee rate,
 * name and number through onActivityResult. Tapping withdraw checks the card, the amount and the
 * balance, then shows the amount net of the fee in a confirmation dialog. Only that dialog's
 * positive button posts the typed amount with the card id and token.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.bean.UserBankBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_w_withdrawal;
    private TextView tv_w_yhk;
    private LinearLayout ll_w_chang_ka;
    private TextView tv_w_ka;
    private TextView tv_w_money;
    private EditText et_w_tx_money;
    private TextView tv_w_numb;
    private String ketixianMoney;
    /**
     * Request code given to startActivityForResult for the card picker and matched again in
     * onActivityResult.
     */
    private final int REQUEST_CHANGE_BANK_CARD = 261;
    private String uToken;
    private List<UserBankBean.DataBean.BankBean> blist = new ArrayList<>();
    /**
     * Set only in onActivityResult, so a withdrawal is refused until a card has been picked.
     */
    private String bank_id;//银行卡id
    /**
     * Multiplied by the requested amount to get the fee share, so "0.006" takes 0.6 from 100;
     * whichever of the bank list response and the picked card sets it last wins.
     */
    private String service_fee;//提现利率
    private String bank_name;//银行卡名称
    private String card_no;//银行卡号


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        // Null when the extra is missing; the withdraw check then treats the balance as 0.
        ketixianMoney = getIntent().getStringExtra("ketixianMoney");
        tv_w_money.setText(ketixianMoney);
        getuserbank();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_qian));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("提现");
        tv_th_rt.setOnClickListener(this);

        tv_w_withdrawal = (TextView) findViewById(R.id.tv_w_withdrawal);
        tv_w_withdrawal.setOnClickListener(this);
        tv_w_yhk = (TextView) findViewById(R.id.tv_w_yhk);
        tv_w_yhk.setOnClickListener(this);
        ll_w_chang_ka = (LinearLayout) findViewById(R.id.ll_w_chang_ka);
        ll_w_chang_ka.setOnClickListener(this);
        tv_w_ka = (TextView) findViewById(R.id.tv_w_ka);
        tv_w_money = (TextView) findViewById(R.id.tv_w_money);
        et_w_tx_money = (EditText) findViewById(R.id.et_w_tx_money);
        tv_w_numb = (TextView) findViewById(R.id.tv_w_numb);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt://关闭当前页面
                finish();
                break;
            case R.id.tv_w_withdrawal://提现
                String txMoney = et_w_tx_money.getText().toString();
                // The fee comes with the chosen card; a lone point is no amount; a missing balance
                // counts as none.
                if (TextUtils.isEmpty(bank_id) || TextUtils.isEmpty(service_fee)) {
                    ToastUtils.showToastText(this, "请选择提现的银行卡");
                } else if (TextUtils.isEmpty(txMoney) || txMoney.equals(".")) {
                    ToastUtils.showToastText(this, "请请入提现金额");
                } else {
                    // By this point service_fee and txMoney are non-empty, and txMoney is not a
                    // lone "." that parseDouble would reject with NumberFormatException.
                    double dkml = Double.parseDouble(service_fee);
                    double kxzjml = TextUtils.isEmpty(ketixianMoney) ? 0 : Double.parseDouble(ketixianMoney);
                    double txml = Double.parseDouble(txMoney);
                    // Compared as doubles, so with a balance of "50" an amount of "50.01" is
                    // refused and "50" passes.
                    if (txml > kxzjml) {
                        ToastUtils.showToastText(this, "提现金额不能大于可提现余额");
                    } else {
                        // amount shown to the user is the requested amount minus the fee share
                        BigDecimal big1 = new BigDecimal(Double.toString(txml));
                        // Both operands go through Double.toString, so BigDecimal keeps the short
                        // decimal text and not the binary expansion of the double; for 100 at
                        // "0.006" this gives 100.0 × 0.006 = 0.6000 and fu = 99.4000, shown as
                        // "99.4000".
                        BigDecimal big2 = big1.multiply(new BigDecimal(Double.toString(dkml)));
                        BigDecimal fu = big1.subtract(big2);
                        // The dialog shows the net fu, but the raw typed txMoney is what
                        // userwithdrawal will send.
                        dialogTiXian(fu + "", txMoney);
                    }
                }
                break;
            case R.id.ll_w_chang_ka://切换银行卡（选择提现银行卡）
                Intent intent = new Intent(this, ChangeBankCardActivity.class);
                startActivityForResult(intent, REQUEST_CHANGE_BANK_CARD);
                break;
        }
    }

    //提现弹框
    private void dialogTiXian(String txMoney, final String txSMoney) {
        // txMoney is only displayed next to the fee rate; txSMoney is carried into the positive
        // button's callback and becomes the posted amount, and cancel just closes the dialog.
        new AlertDialog(this).builder()
                .setTitle("提现")
                .setMsg("提现利率:" + service_fee + "    " + "提现金额:" + txMoney + "元")
                .setPositiveButton("提现", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userwithdrawal(txSMoney);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return that carries data updates the card, whatever resultCode is; the last-four
        // display needs card_no to have at least four characters.
        if (requestCode == REQUEST_CHANGE_BANK_CARD && data != null) {
            bank_id = data.getStringExtra("bank_id");
            service_fee = data.getStringExtra("service_fee");
            bank_name = data.getStringExtra("bank_name");
            card_no = data.getStringExtra("card_no");
            tv_w_ka.setText(bank_name + "  " + card_no.substring(card_no.length() - 4));
        }
    }

    //申请提现
    private void userwithdrawal(String txMoney) {
        // Posts the card id and amount; on code 1 it shows the server message and closes the
        // screen, otherwise the screen stays open so the user can try again.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://apk.aggregation.example/v1/user/withdrawal")
                .addHeader("token", uToken)
                .addParams("bank_id", bank_id)
                .addParams("amount", txMoney)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(WithdrawalActivity.this, "服务器连接出错！！！");
                validateInternet();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("userwithdrawal>>", response);
                Gson gson = new Gson();
                SuccessBean successBean = gson.fromJson(response, SuccessBean.class);
                if (successBean.getCode() == 1) {
                    ToastUtils.showToastText(WithdrawalActivity.this, successBean.getMsg());
                    finish();
                } else {
                    ToastUtils.showToastText(WithdrawalActivity.this, successBean.getMsg());
                }
                // Dismissed on both outcomes, including after finish(), so the dialog does not
                // stay attached to a closing activity.
                loadingCustomDialog.dismiss();
            }
        });
    }

    //获取银行卡列表
    private void getuserbank() {
        // Fetches page 1 of the user's bank data; it sets the fee rate and the card count text but
        // not bank_id, so a card still has to be picked.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://apk.aggregation.example/v1/user/bank")
                .addHeader("token", uToken)
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(WithdrawalActivity.this, "服务器连接出错！！！");
                validateInternet();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("userbank>>", response);
                Gson gson = new Gson();
                UserBankBean userBankBean = gson.fromJson(response, UserBankBean.class);
                if (userBankBean.getCode() == 1) {
                    // Overwrites the fee of a card picked earlier if this response arrives after
                    // the pick.
                    service_fee = userBankBean.getData().getService_fee();
                    blist.clear();
                    blist.addAll(userBankBean.getData().getBank());
                    tv_w_numb.setText(userBankBean.getData().getBank_total());
                } else {
                    ToastUtils.showToastText(WithdrawalActivity.this, userBankBean.getMsg());
                }
                loadingCustomDialog.dismiss();
            }
        });
    }
}
