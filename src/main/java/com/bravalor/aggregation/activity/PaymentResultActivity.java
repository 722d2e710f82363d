/*
 * Shows the result of a payment for a phone-bill, fuel-card or coupon purchase. initData takes the
 * order number and purchase kind that earlier screens stored in preferences, and the pay channel
 * from the intent. It fills the order-number and payment-method labels, then posts one
 * order-status query whose callback shows either the success panel or the failure panel. The
 * purchase kind stored under "whithCost" decides where every button in onClick leads. onPause and
 * onStop remove the stored order number and kind, and the back key opens MainActivity.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bravalor.aggregation.Home.activitys.RechargeActivity;
import com.bravalor.aggregation.Home.activitys.RefuelChongZhiActivity;
import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.Theaggregation.activity.CouponActivity;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.GetOrderStatusBean;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PaymentResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_th_rt;
    private TextView tv_pr_money;
    private ImageView iv_pr;
    private TextView tv_pr_type;
    private TextView tv_pr_bh;
    private TextView tv_pr_buy_again;
    private TextView tv_pr_see;
    private LinearLayout ll_pr_success;
    private LinearLayout ll_pr_fail;
    /**
     * Session token read from preferences and sent as the "token" header of the status query.
     */
    private String uToken;
    /**
     * Pay channel from the intent extra "paytype"; it picks the payment-method label and is also
     * sent as pay_type.
     */
    private String paytype;
    private String out_trade_no;
    /**
     * Purchase kind read from preferences: "1" is a phone bill and "2" a fuel card (per the
     * onClick comments), and "3" leads to the coupon screens. With any other value, including the
     * "" default, the buttons in onClick do nothing.
     */
    private String whithCost;
    private TextView tv_pr_fh;
    private TextView tv_pr_chongxin;
    private TextView tv_pr_yuanyin;
    private TextView tv_pr_one;

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_pr_money = (TextView) findViewById(R.id.tv_pr_money);
        iv_pr = (ImageView) findViewById(R.id.iv_pr);
        tv_pr_type = (TextView) findViewById(R.id.tv_pr_type);
        tv_pr_bh = (TextView) findViewById(R.id.tv_pr_bh);
        tv_pr_buy_again = (TextView) findViewById(R.id.tv_pr_buy_again);
        tv_pr_buy_again.setOnClickListener(this);
        tv_pr_see = (TextView) findViewById(R.id.tv_pr_see);
        tv_pr_see.setOnClickListener(this);
        ll_pr_success = (LinearLayout) findViewById(R.id.ll_pr_success);
        ll_pr_fail = (LinearLayout) findViewById(R.id.ll_pr_fail);
        tv_pr_fh = (TextView) findViewById(R.id.tv_pr_fh);
        tv_pr_fh.setOnClickListener(this);
        tv_pr_chongxin = (TextView) findViewById(R.id.tv_pr_chongxin);
        tv_pr_chongxin.setOnClickListener(this);
        tv_pr_yuanyin = (TextView) findViewById(R.id.tv_pr_yuanyin);
        tv_pr_one = (TextView) findViewById(R.id.tv_pr_one);

    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        paytype = getIntent().getStringExtra("paytype");
        out_trade_no = PreferenceUtils.getPrefString(this, "out_trade_no", "");
        whithCost = PreferenceUtils.getPrefString(this, "whithCost", "");
        // The label reads 订单编号： (order number) followed by the stored value, so it shows only the
        // label when nothing was stored.
        tv_pr_bh.setText("订单编号：" + out_trade_no);
        // Only the exact string "wechat" shows 微信 (WeChat); every other value shows 支付宝 (Alipay).
        if (paytype.equals("wechat")) {
            tv_pr_type.setText("微信");
        } else {
            tv_pr_type.setText("支付宝");
        }
        // The status request is asynchronous, so the amount, icon and panels keep their layout
        // defaults until the callback fills them.
        getOrderStatus();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title, buy-again and return buttons share one branch: each reopens the purchase
            // screen that matches whithCost and finishes this one, so this result page is not left
            // in the back stack.
            case R.id.tv_th_rt:
            case R.id.tv_pr_buy_again:
            case R.id.tv_pr_fh:
                if (whithCost.equals("1")) {//话费
                    startActivity(new Intent(this, RechargeActivity.class));
                    finish();
                } else if (whithCost.equals("2")) {//油卡
                    // The fuel-card screen receives the "isYou" preference as an extra of the same
                    // name, or "" if it was never stored.
                    String isYou = PreferenceUtils.getPrefString(this, "isYou", "");
                    Intent intent = new Intent(this, RefuelChongZhiActivity.class);
                    intent.putExtra("isYou", isYou);
                    startActivity(intent);
                    finish();
                } else if (whithCost.equals("3")) {
                    Intent intent1 = new Intent(this, CouponActivity.class);
                    intent1.putExtra("couponId", "3");
                    startActivity(intent1);
                    finish();
                }
                break;
            // The see button opens the bill list for the same purchase kind, not the purchase
            // form.
            case R.id.tv_pr_see:
                if (whithCost.equals("1")) {
                    startActivity(new Intent(this, TelephoneBillTwoActivity.class));
                    finish();
                } else if (whithCost.equals("2")) {
                    startActivity(new Intent(this, JiaYouBillActivity.class));
                    finish();
                } else if (whithCost.equals("3")) {
                    startActivity(new Intent(this, BillCouponActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * 获取交易状态
     */
    private void getOrderStatus() {
        // The server reply is handled in three ways: code 1 returns the order, with trade_state
        // choosing the panel; code 0 carries a reason in msg; any other code is shown as a toast.
        OkHttpUtils.post().url("https://api.example/v1/pay/getOrderStatus")
                .addHeader("token",uToken)
                .addParams("order_no", out_trade_no)
                .addParams("pay_type", paytype)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error is only logged, and the screen keeps its layout
                        // defaults.
                        Log.d("-e--", e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getOrderStatus>>", response);
                        GetOrderStatusBean bean = new Gson().fromJson(response, GetOrderStatusBean.class);
                        // total_fee is shown exactly as the server sends it. A trade_state of
                        // "SUCCESS" shows the success panel with icon_white_yue, and every other
                        // state shows the failure panel with icon_white_no.
                        if (bean.getCode() == 1) {
                            tv_pr_money.setText(bean.getData().getTotal_fee());
                            if (bean.getData().getTrade_state().equals("SUCCESS")) {
                                ll_pr_fail.setVisibility(View.GONE);
                                ll_pr_success.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_yue);
                            } else {
                                ll_pr_success.setVisibility(View.GONE);
                                ll_pr_fail.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_no);
                            }
                        } else if (bean.getCode() == 0) {
                            // A code 0 with msg "NOTPAY" counts as a cancelled payment: the
                            // failure panel appears, the reason line is hidden and the headline
                            // becomes 支付取消 (payment cancelled).
                            if (bean.getMsg().equals("NOTPAY")) {
                                ll_pr_success.setVisibility(View.GONE);
                                tv_pr_yuanyin.setVisibility(View.GONE);
                                ll_pr_fail.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_no);
                                tv_pr_one.setText("支付取消");
                            } else {
                                // Any other code-0 message also shows the failure panel and
                                // failure icon.
                                tv_pr_yuanyin.setVisibility(View.GONE);
                                ll_pr_fail.setVisibility(View.VISIBLE);
                                iv_pr.setImageResource(R.mipmap.icon_white_no);
                                tv_pr_yuanyin.setText("请去往订单中查看信息");
                                tv_pr_yuanyin.setTextColor(ContextCompat.getColor(PaymentResultActivity.this, R.color.color_red));
                            }
                        } else {
                            ToastUtils.showToastText(PaymentResultActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The fields keep the values read in initData, so the buttons still work after this
        // removal. A later launch of this screen reads "" for both values unless a new purchase
        // stores them again.
        PreferenceUtils.removePreference(this, "out_trade_no");
        PreferenceUtils.removePreference(this, "whithCost");
        PreferenceUtils.removePreference(this, "whithCost");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the same removal when the screen stops.
        PreferenceUtils.removePreference(this, "out_trade_no");
        PreferenceUtils.removePreference(this, "whithCost");
        PreferenceUtils.removePreference(this, "whithCost");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back-key down this starts MainActivity and finishes itself before the default
        // handling runs, so the user lands on the main screen instead of the payment flow.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
