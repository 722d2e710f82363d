/*
 * Sends money from the user's balance to another phone number. While the number is typed, each
 * edit hides the payee name. Once the field holds 11 characters that pass Tools.isMobile, the
 * payee endpoint is asked for the name to show. Submit checks the amount against the balance
 * passed in as yueeee and asks for confirmation, and only then posts the transfer; a successful
 * transfer closes the screen. Both requests send the saved token as a header.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.bean.SuccessTwoBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.Tools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class TransferAccountsActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    /**
     * uToken comes from preferences and yueeee from the intent. Neither is read again while the
     * screen is open.
     */
    private String uToken, yueeee;
    private EditText et_ta_phone, et_ta_money;
    private TextView tv_ta_submit, tv_ta_name, tv_ta_yue;

    @Override
    protected void initData() {
        // An empty string is used when no token was saved.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        // Balance passed by the caller. Submit compares it with Double.parseDouble; an empty one
        // lets no amount pass.
        yueeee = getIntent().getStringExtra("yueeee");
        // The balance string is shown as received, so a missing extra prints as "null".
        tv_ta_yue.setText("当前余额：" + yueeee + "元");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_qian));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("转账");
        tv_th_rt.setOnClickListener(this);
        tv_ta_name = findViewById(R.id.tv_ta_name);
        // Stays hidden until a lookup returns a name.
        tv_ta_name.setVisibility(View.GONE);
        tv_ta_submit = findViewById(R.id.tv_ta_submit);
        tv_ta_submit.setOnClickListener(this);
        et_ta_money = findViewById(R.id.et_ta_money);
        tv_ta_yue = findViewById(R.id.tv_ta_yue);
        et_ta_phone = findViewById(R.id.et_ta_phone);
        et_ta_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = et_ta_phone.getText().toString();
                // The name shown belongs to the number looked up last, so any edit hides it until
                // the new number's lookup succeeds.
                tv_ta_name.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(phone)) {
                    // Input shorter or longer than 11 characters does nothing. Eleven characters
                    // that fail isMobile give a format toast and send no request.
                    if (phone.length() == 11) {
                        if (Tools.isMobile(phone)) {
                            // Every edit that leaves a valid 11-character number sends a new
                            // lookup, so deleting and retyping the last digit looks the number up
                            // again.
                            userpayee(phone);
                        } else {
                            ToastUtils.showToastText(TransferAccountsActivity.this, "手机号码格式不正确");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_ta_submit:
                // Number and amount are read once here and captured by the confirm listener. Later
                // edits to the fields are not what gets sent.
                final String phone = et_ta_phone.getText().toString();
                final String money = et_ta_money.getText().toString();
                // An empty field or a lone point falls through to the "enter an amount" toast.
                if (!TextUtils.isEmpty(money) && !money.equals(".")) {
                    // A lone point is no amount, and without a balance no amount passes. Equal to
                    // the balance is allowed: with a balance of 50.00, an amount of 50 passes.
                    if (!TextUtils.isEmpty(yueeee) && Double.parseDouble(yueeee) >= Double.parseDouble(money)) {
                        new AlertDialog(this).builder().setTitle("提示").setMsg("您确定转账吗？")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The transfer runs only from the confirm button; the
                                        // cancel listener has an empty body.
                                        usertransfer(phone, money);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else {
                        // This message covers two cases: a missing balance and an amount above the
                        // balance.
                        ToastUtils.showToastText(this, "输入金额不能大于余额");
                    }
                } else {
                    ToastUtils.showToastText(this, "请输入金额");
                }
                break;
        }
    }

    /**
     * 获取收款人姓名
     */
    private void userpayee(String mobile) {
        // Each lookup shows its own dialog, and both callbacks dismiss it.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/user/payee")
                .addHeader("token", uToken)
                .addParams("mobile", mobile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(TransferAccountsActivity.this, "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("userpayee>>", response);
                SuccessTwoBean successTwoBean = new Gson().fromJson(response, SuccessTwoBean.class);
                // On code 1 the name is shown. On any other code the server message is toasted and
                // the name stays hidden, because afterTextChanged already hid it.
                if (successTwoBean.getCode() == 1) {
                    tv_ta_name.setVisibility(View.VISIBLE);
                    tv_ta_name.setText(successTwoBean.getData().getName());
                } else {
                    ToastUtils.showToastText(TransferAccountsActivity.this, successTwoBean.getMsg());
                }
                loadingCustomDialog.dismiss();
            }
        });
    }


    /**
     * 转账接口
     */
    private void usertransfer(String mobile, String money) {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();

        OkHttpUtils.post()
                .url("https://api.example/v1/user/transfer")
                .addHeader("token", uToken)
                .addParams("mobile", mobile)
                .addParams("money", money)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(TransferAccountsActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("usertransfer>>", response);
                        SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
                        if (successBean.getCode() == 1) {
                            // On success the screen closes without a toast.
                            finish();
                        } else {
                            ToastUtils.showToastText(TransferAccountsActivity.this, successBean.getMsg());
                        }
                        // The dialog is dismissed in both branches, after finish() on success.
                        loadingCustomDialog.dismiss();
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_accounts;
    }
}
