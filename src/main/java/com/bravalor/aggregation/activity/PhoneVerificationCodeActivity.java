/*
 * SMS-code step of adding a bank card. Tapping the code button starts a countdown on a background
 * thread, which updates the button label once per second through runOnUiThread. Submit only checks
 * that the code field is not empty and then opens BankCardActivity. No request is made anywhere in
 * this code.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.utils.ToastUtils;

public class PhoneVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    /**
     * Countdown length in seconds; time is reset to this value when each countdown ends.
     */
    private static final int RETRY_INTERVAL = 60;
    private int time = RETRY_INTERVAL;
    private TextView tv_pvc_xx;
    private TextView tv_pvc_yzm;
    private TextView tv_pvc_submit;
    private EditText et_pvc_yzm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_verification_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("银行卡添加");
        tv_th_rt.setOnClickListener(this);
        tv_pvc_xx = (TextView) findViewById(R.id.tv_pvc_xx);
        tv_pvc_yzm = (TextView) findViewById(R.id.tv_pvc_yzm);
        tv_pvc_yzm.setOnClickListener(this);
        tv_pvc_submit = (TextView) findViewById(R.id.tv_pvc_submit);
        tv_pvc_submit.setOnClickListener(this);
        et_pvc_yzm = (EditText) findViewById(R.id.et_pvc_yzm);

    }

    @Override
    protected void initData() {
        tv_pvc_xx.setText("本次操作需要短信确认，请输入收到的短信验证码");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pvc_xx:
                finish();
                break;
            case R.id.tv_pvc_yzm:
                countDown();
                break;
            case R.id.tv_pvc_submit:
                // Any non-empty text passes; the code is not compared against anything here.
                if (!TextUtils.isEmpty(et_pvc_yzm.getText().toString())) {
                    startActivity(new Intent(this,BankCardActivity.class));
                    finish();
                }else{
                    ToastUtils.showToastText(this,"请填写验证码");
                }
                break;
        }
    }

    private void countDown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With the post-decrement, the loop tests the old value while the label shows the
                // new one. Starting from 60, the label runs from roughly 还有59秒 down to 还有0秒 at
                // one-second steps, and the loop exits with time at -1.
                while (time-- > 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            tv_pvc_yzm.setText("还有" + time + "秒");
                            // The button is disabled on every tick, so it cannot start another
                            // countdown while this one runs.
                            tv_pvc_yzm.setEnabled(false);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                // After the loop, time is -1, so this branch runs and re-enables the button with
                // the label 重新发送 (resend).
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            tv_pvc_yzm.setText("重新发送");
                            tv_pvc_yzm.setEnabled(true);
                        }
                    });
                }
                // Restores the full interval so the next tap counts down from 60 again.
                time = RETRY_INTERVAL;
            }

        }).start();
    }
}
