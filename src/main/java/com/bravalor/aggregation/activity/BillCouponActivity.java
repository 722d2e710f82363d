/*
 * Builds three fixed order-status tabs for card-coupon orders and hands them, in list order, to
 * BillCouponAdapter, which backs the ViewPager under a TabLayout. initData uses the pager and tab
 * views that initView looks up, so initView must have run before it.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.BillCouponAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.TelephoneBillTopBean;

import java.util.ArrayList;
import java.util.List;

public class BillCouponActivity extends BaseActivity {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TabLayout tab_layout_bc;
    private ViewPager view_pager_bc;
    private List<TelephoneBillTopBean> topList = new ArrayList<>();
    private BillCouponAdapter adapter;

    @Override
    protected void initData() {
        // Tab i gets id i and a fixed label and Zhi value. Example: i = 2 gives id "2" and Zhi
        // "1". The Zhi values run "all", "1", "3".
        for (int i = 1; i <= 3; i++) {
            TelephoneBillTopBean telephoneBillTopBean = new TelephoneBillTopBean();
            telephoneBillTopBean.setId(i + "");
            if (i == 1) {
                telephoneBillTopBean.setName("全部");
                telephoneBillTopBean.setZhi("all");
            } else if (i == 2) {
                telephoneBillTopBean.setName("待付款");
                telephoneBillTopBean.setZhi("1");
            } else if (i == 3) {
                telephoneBillTopBean.setName("已付款");
                telephoneBillTopBean.setZhi("3");
            }
            topList.add(telephoneBillTopBean);
        }

        adapter = new BillCouponAdapter(getSupportFragmentManager(), topList);
        // The adapter is set before setupWithViewPager, so the tabs are built from the adapter's
        // pages.
        view_pager_bc.setAdapter(adapter);
        tab_layout_bc.setupWithViewPager(view_pager_bc);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("卡券订单");
        // The title text also works as a back button that closes the screen.
        tv_th_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tab_layout_bc = (TabLayout) findViewById(R.id.tab_layout_bc);
        view_pager_bc = (ViewPager) findViewById(R.id.view_pager_bc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_coupon;
    }

    @Override
    protected void initPresenter() {

    }
}
