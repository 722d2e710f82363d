/*
 * Displays one of four agreement texts chosen by the "isnage" intent extra. "1" is the user
 * agreement, "2" the privacy policy, "3" the coupon purchase agreement and "4" the
 * purchase-and-sale agreement. Each sets both the title and the body from a string resource. Any
 * other value leaves the layout's default title and body, and the title view doubles as the back
 * button.
 */
package com.bravalor.aggregation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;

public class PrivacyNoteActivity extends BaseActivity {

    private TextView tv_th_rt;
    private RelativeLayout rl_th;
    private TextView tv_pn_xueyi;
    private String isnage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_note;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra is read here in initView because the branch below needs it before the screen
        // is drawn.
        isnage = getIntent().getStringExtra("isnage");
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        // Fixed header colour for this screen, set in code rather than taken from a colour
        // resource.
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_pn_xueyi = (TextView) findViewById(R.id.tv_pn_xueyi);
        tv_th_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(isnage.equals("1")){
            tv_th_rt.setText("示例平台用户协议");
            tv_pn_xueyi.setText(R.string.yonghuxieyi);
        }else if(isnage.equals("2")) {
            tv_th_rt.setText("示例平台用户隐私政策");
            tv_pn_xueyi.setText(R.string.yinsizhengce);
        }else if(isnage.equals("3")) {
            tv_th_rt.setText("购买优惠券红包协议");
            tv_pn_xueyi.setText(R.string.goumai_xieyi);
        }else if(isnage.equals("4")) {
            tv_th_rt.setText("购销协议");
            tv_pn_xueyi.setText(R.string.gouxiao_xieyi    );
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }
}
