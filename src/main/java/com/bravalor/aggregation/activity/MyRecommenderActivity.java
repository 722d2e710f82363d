/*
 * Loads the current user's referrer from the getMyReferrer endpoint and shows the avatar, mobile
 * number and username on a small detail screen. initView finds the three views and makes the title
 * text close the screen. initData reads the stored token and sends the single request behind a
 * loading dialog, and a successful response fills those views.
 */
package com.bravalor.aggregation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.MyReferrerBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的推荐人
 */
public class MyRecommenderActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private ImageView iv_mr_tx;
    private TextView tv_mr_phone;
    private TextView tv_mr_name;
    /**
     * Taken from preferences, where it becomes an empty string if nothing is stored. It is sent as
     * the token header.
     */
    private String uToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recommender;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getMyReferrer();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("我的推荐人");
        // Tapping the title finishes the activity, so the title serves as the back button.
        tv_th_rt.setOnClickListener(this);
        iv_mr_tx = findViewById(R.id.iv_mr_tx);
        tv_mr_phone = findViewById(R.id.tv_mr_phone);
        tv_mr_name = findViewById(R.id.tv_mr_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }

    /**
     * 我的推荐人
     */
    private void getMyReferrer() {
        // Both callbacks dismiss the dialog, so it stays up only while the request is pending.
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(MyRecommenderActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://api.example/v1/maker/getMyReferrer")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(MyRecommenderActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getMyReferrer>>", response);
                        MyReferrerBean myReferrerBean = new Gson().fromJson(response, MyReferrerBean.class);
                        // Data is checked before the code. When data is null, nothing is shown and
                        // no message is toasted, even if the code reports an error. The server
                        // message is toasted only when data is non-null and the code is not 1.
                        if (myReferrerBean.getData() != null) {
                            if (myReferrerBean.getCode() == 1) {
                                // Glide loads the avatar URL into the image view and shows the
                                // icon_tx mipmap until the image arrives.
                                Glide.with(MyRecommenderActivity.this).load(myReferrerBean.getData().getAvatar()).placeholder(R.mipmap.icon_tx).into(iv_mr_tx);
                                tv_mr_phone.setText(myReferrerBean.getData().getMobile());
                                tv_mr_name.setText(myReferrerBean.getData().getUsername());
                            } else {
                                ToastUtils.showToastText(MyRecommenderActivity.this, myReferrerBean.getMsg());
                            }
                        }
                        // Reached on every parsed response, so the dialog closes whichever branch
                        // ran.
                        loadingCustomDialog.dismiss();
                    }
                });
    }
}
