/*
 * A placeholder screen whose title comes from the titleName intent extra. Tapping the title closes
 * the screen, and tapping tv_nc_click opens PartnerShipActivity without finishing this one.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;

public class NoContentActivity extends BaseActivity {


    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_nc_click;

    @Override
    public int getLayoutId() {
        return R.layout.activity_no_content;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // This is null if the caller did not supply the extra, and a TextView given null shows
        // empty text.
        String titleName = intent.getStringExtra("titleName");

        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText(titleName);
        tv_th_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_nc_click = findViewById(R.id.tv_nc_click);
        tv_nc_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoContentActivity.this, PartnerShipActivity.class);
                // This screen stays on the back stack, so pressing back from the partner form
                // returns here.
                startActivity(intent);
            }
        });
    }
}
