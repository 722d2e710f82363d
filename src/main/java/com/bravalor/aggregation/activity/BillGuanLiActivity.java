/*
 * Sets up a four-tab order manager. initData builds one TelephoneBillTopBean per tab from two
 * parallel arrays, each with an id, a display name and an order_type value. It then hands the list
 * to BillGuanLiAdapter, which supplies the pages, and links the TabLayout to the ViewPager. The
 * header text closes the screen.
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
import com.bravalor.aggregation.adapter.BillGuanLiAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.TelephoneBillTopBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理：my subordinates' orders, one BillGuanLiFragment tab per order_type
 * (全部/all, 话费/PrepaidRefill, 油卡/FuelCard, 卡券/Maker). Started from ChuangKeCentreActivity.
 */
public class BillGuanLiActivity extends BaseActivity {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TabLayout tab_layout_bgl;
    private ViewPager view_pager_bgl;
    /**
     * Filled once in initData before the adapter is created. Any change after that would need the
     * adapter notified.
     */
    private List<TelephoneBillTopBean> topList = new ArrayList<>();
    private BillGuanLiAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_guan_li;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("订单管理");
        tv_th_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tab_layout_bgl = (TabLayout) findViewById(R.id.tab_layout_bgl);
        view_pager_bgl = (ViewPager) findViewById(R.id.view_pager_bgl);
    }

    @Override
    protected void initData() {
        // The two arrays are parallel: index i pairs a tab title with its order_type value, so
        // reordering one without the other mislabels a tab.
        String[] names = {"全部", "话费", "油卡", "卡券"};
        // These values must keep the same length and order as names, because the loop reads
        // zhis[i] for every index of names.
        String[] zhis = {"all", "PrepaidRefill", "FuelCard", "Maker"};
        for (int i = 0; i < names.length; i++) {
            TelephoneBillTopBean topBean = new TelephoneBillTopBean();
            // Ids are 1-based strings, so the 话费 tab at index 1 gets id "2".
            topBean.setId((i + 1) + "");
            topBean.setName(names[i]);
            topBean.setZhi(zhis[i]);
            topList.add(topBean);
        }

        adapter = new BillGuanLiAdapter(getSupportFragmentManager(), topList);
        view_pager_bgl.setAdapter(adapter);
        // Links tabs and pages so that tapping a tab and swiping a page stay in step. Tab titles
        // come from the adapter set on the line above.
        tab_layout_bgl.setupWithViewPager(view_pager_bgl);
    }

    @Override
    protected void initPresenter() {

    }
}
