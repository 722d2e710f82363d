/*
 * Builds six fixed status tabs for delivery orders and hands them, in list order, to
 * BillDistributionAdapter, which backs a ViewPager linked to a TabLayout. initData uses
 * view_pager_bd and tab_layout_bd, which initView looks up, so initView must have run first. The
 * only click this screen handles is the title, which closes it.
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
import com.bravalor.aggregation.adapter.BillDistributionAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.TelephoneBillTopBean;

import java.util.ArrayList;
import java.util.List;

public class BillDistributionActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private ViewPager view_pager_bd;
    private TabLayout tab_layout_bd;
    private List<TelephoneBillTopBean> topList = new ArrayList<>();
    private BillDistributionAdapter adapter;

    @Override
    protected void initData() {
        // Tab i gets id i. The Zhi value is "all" for the first tab and then i - 1: i = 4 gives id
        // "4" and Zhi "3", and i = 6 gives id "6" and Zhi "5".
        for (int i = 1; i <= 6; i++) {
            TelephoneBillTopBean telephoneBillTopBean = new TelephoneBillTopBean();
            telephoneBillTopBean.setId(i + "");
            if (i == 1) {
                telephoneBillTopBean.setName("全部");
                telephoneBillTopBean.setZhi("all");
            } else if (i == 2) {
                telephoneBillTopBean.setName("派单中");
                telephoneBillTopBean.setZhi("1");
            } else if (i == 3) {
                telephoneBillTopBean.setName("取件中");
                telephoneBillTopBean.setZhi("2");
            } else if (i == 4) {
                telephoneBillTopBean.setName("配送");
                telephoneBillTopBean.setZhi("3");
            } else if (i == 5) {
                telephoneBillTopBean.setName("完成");
                telephoneBillTopBean.setZhi("4");
            } else if (i == 6) {
                telephoneBillTopBean.setName("取消");
                telephoneBillTopBean.setZhi("5");
            }
            topList.add(telephoneBillTopBean);
        }

        adapter = new BillDistributionAdapter(getSupportFragmentManager(), topList);
        // The pager adapter is set before the tabs are linked, so the TabLayout is filled from the
        // adapter's pages.
        view_pager_bd.setAdapter(adapter);
        tab_layout_bd.setupWithViewPager(view_pager_bd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("配送订单");
        tv_th_rt.setOnClickListener(this);

        view_pager_bd = (ViewPager) findViewById(R.id.view_pager_bd);
        tab_layout_bd = (TabLayout) findViewById(R.id.tab_layout_bd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_distribution;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // Only the title view is registered with this listener, so any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            default:
                break;
        }
    }
}
