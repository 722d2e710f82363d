/*
 * Shows the signed-in user's commission figures for today, this week or this month. One GET
 * request in initData fills an AchievementBean that holds all three periods. The three tabs then
 * only change which period's values are copied into the four number views, with no further
 * requests. hengZhi records the selected tab. bean stays null until a response with code 1
 * arrives, so taps on a tab before that only restyle the tabs.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.AchievementBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PerformanceCenterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private LinearLayout ll_lh_one;
    private TextView tv_lh_one;
    private View v_lh_one;
    private LinearLayout ll_lh_two;
    private TextView tv_lh_two;
    private View v_lh_two;
    private LinearLayout ll_lh_three;
    private TextView tv_lh_three;
    private View v_lh_three;
    /**
     * Selected tab: "1" for day (the default), "2" for week, "3" for month. The response handler
     * reads it, but fills the numbers only when it is "1".
     */
    private String hengZhi="1";
    private TextView tv_pc_sl;
    private TextView tv_pc_one;
    private TextView tv_pc_two;
    private TextView tv_pc_three;
    private String uToken;
    /**
     * Last successful response, or null. It is set back to null when the server returns a code
     * other than 1, so the tab handlers never read a failed response.
     */
    AchievementBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_performance_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_qian));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("业绩中心");
        tv_th_rt.setOnClickListener(this);
        ll_lh_one = findViewById(R.id.ll_lh_one);
        ll_lh_one.setOnClickListener(this);
        ll_lh_two = findViewById(R.id.ll_lh_two);
        ll_lh_two.setOnClickListener(this);
        ll_lh_three = findViewById(R.id.ll_lh_three);
        ll_lh_three.setOnClickListener(this);
        tv_lh_one = findViewById(R.id.tv_lh_one);
        tv_lh_one.setText("本日佣金");
        v_lh_one = findViewById(R.id.v_lh_one);
        tv_lh_two = findViewById(R.id.tv_lh_two);
        tv_lh_two.setText("本周佣金");
        v_lh_two = findViewById(R.id.v_lh_two);
        tv_lh_three = findViewById(R.id.tv_lh_three);
        tv_lh_three.setText("本月佣金");
        v_lh_three = findViewById(R.id.v_lh_three);
        tv_pc_sl = findViewById(R.id.tv_pc_sl);
        tv_pc_one = findViewById(R.id.tv_pc_one);
        tv_pc_two = findViewById(R.id.tv_pc_two);
        tv_pc_three = findViewById(R.id.tv_pc_three);
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        achievement();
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
            // Each tab case highlights its own label and underline, greys the other two, stores
            // its period in hengZhi, and copies that period's totals only if data has already
            // arrived.
            case R.id.ll_lh_one://本日佣金
                tv_lh_one.setTextColor(ContextCompat.getColor(this,R.color.color_blue_qian));
                v_lh_one.setVisibility(View.VISIBLE);
                tv_lh_two.setTextColor(ContextCompat.getColor(this,R.color.gray_6));
                v_lh_two.setVisibility(View.GONE);
                tv_lh_three.setTextColor(ContextCompat.getColor(this,R.color.gray_6));
                v_lh_three.setVisibility(View.GONE);
                hengZhi="1";
                // data not loaded yet
                if (bean == null) break;
                // tv_pc_sl and tv_pc_three both show total_income, tv_pc_one shows the order count
                // and tv_pc_two the total fee. The week and month cases use the same mapping.
                tv_pc_sl.setText(bean.getData().getDay()
                        .getTotal_income());
                tv_pc_one.setText(bean.getData().getDay()
                        .getTotal_order_num());
                tv_pc_two.setText(bean.getData().getDay()
                        .getTotal_fee());
                tv_pc_three.setText(bean.getData().getDay()
                        .getTotal_income());
                break;
            case R.id.ll_lh_two://本周佣金
                tv_lh_one.setTextColor(ContextCompat.getColor(this,R.color.gray_6));
                v_lh_one.setVisibility(View.GONE);
                tv_lh_two.setTextColor(ContextCompat.getColor(this,R.color.color_blue_qian));
                v_lh_two.setVisibility(View.VISIBLE);
                tv_lh_three.setTextColor(ContextCompat.getColor(this,R.color.gray_6));
                v_lh_three.setVisibility(View.GONE);
                hengZhi="2";
                if (bean == null) break;
                tv_pc_sl.setText(bean.getData().getWeek()
                        .getTotal_income());
                tv_pc_one.setText(bean.getData().getWeek()
                        .getTotal_order_num());
                tv_pc_two.setText(bean.getData().getWeek()
                        .getTotal_fee());
                tv_pc_three.setText(bean.getData().getWeek()
                        .getTotal_income());
                break;
            case R.id.ll_lh_three://本月佣金
                tv_lh_one.setTextColor(ContextCompat.getColor(this,R.color.gray_6));
                v_lh_one.setVisibility(View.GONE);
                tv_lh_two.setTextColor(ContextCompat.getColor(this,R.color.gray_6));
                v_lh_two.setVisibility(View.GONE);
                tv_lh_three.setTextColor(ContextCompat.getColor(this,R.color.color_blue_qian));
                v_lh_three.setVisibility(View.VISIBLE);
                hengZhi="3";
                if (bean == null) break;
                tv_pc_sl.setText(bean.getData().getMonth()
                        .getTotal_income());
                tv_pc_one.setText(bean.getData().getMonth()
                        .getTotal_order_num());
                tv_pc_two.setText(bean.getData().getMonth()
                        .getTotal_fee());
                tv_pc_three.setText(bean.getData().getMonth()
                        .getTotal_income());
                break;
        }
    }

    //业绩中心
    private void achievement() {
        // The loading dialog is dismissed in both callbacks, so it closes on a connection error
        // and after any parsed response.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.get().url("https://api.example/v1/maker/achievement")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(PerformanceCenterActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("achievement>>", response);
                        // The response is stored in the field before its code is checked, so the
                        // tab handlers can reuse it later.
                        bean = new Gson().fromJson(response, AchievementBean.class);
                        if (bean.getCode() == 1) {
                            // Only the day figures are filled here. If the user switched to week
                            // or month before the response came back, the numbers stay as they
                            // were until that tab is tapped again, when the handler finds bean
                            // set.
                            if (hengZhi.equals("1")) {
                                tv_pc_sl.setText(bean.getData().getDay()
                                        .getTotal_income());
                                tv_pc_one.setText(bean.getData().getDay()
                                        .getTotal_order_num());
                                tv_pc_two.setText(bean.getData().getDay()
                                        .getTotal_fee());
                                tv_pc_three.setText(bean.getData().getDay()
                                        .getTotal_income());
                            }
                        } else {
                            // The server message is shown as a toast, and bean is cleared so later
                            // tab taps take the bean == null exit.
                            ToastUtils.showToastText(PerformanceCenterActivity.this, bean.getMsg());
                            bean = null;
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }
}
