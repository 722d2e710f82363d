/*
 * Order list screen with three tabs, each a pager page supplied by JiaYouBillAdapter from
 * TelephoneBillTopBean entries. initView finds the title, tab strip and pager. initData then fills
 * topList and binds the adapter and tabs. Because initData uses view_pager_jyb and tab_layout_jyb,
 * it works only after initView has assigned them.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.JiaYouBillAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.TelephoneBillTopBean;

import java.util.ArrayList;
import java.util.List;

public class JiaYouBillActivity extends BaseActivity {
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TabLayout tab_layout_jyb;
    private JiaYouBillAdapter adapter;
    private ViewPager view_pager_jyb;
    private List<TelephoneBillTopBean> topList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_jia_you_bill;
    }

    @Override
    protected void initData() {
        // Builds three entries with ids "1" to "3"; the zhi values "all", "1" and "3" go in that
        // order with the three titles, and list order fixes tab order.
        for (int i=1; i<=3; i++){
            TelephoneBillTopBean topBean = new TelephoneBillTopBean();
            topBean.setId(""+i);
            if (i==1){
                topBean.setName("全部");
                topBean.setZhi("all");
            }else if (i==2){
                topBean.setName("待付款");
                topBean.setZhi("1");
            }else if (i==3){
                topBean.setName("已付款");
                topBean.setZhi("3");
            }
            topList.add(topBean);
        }
        adapter=new JiaYouBillAdapter(getSupportFragmentManager(),topList);
        view_pager_jyb.setAdapter(adapter);
        // Runs after the adapter is set, so the tabs are created from the adapter's pages and
        // their titles.
        tab_layout_jyb.setupWithViewPager(view_pager_jyb);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th=findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(JiaYouBillActivity.this,R.color.color_blue_bj));
        tv_th_rt=findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("加油订单");
        tab_layout_jyb = findViewById(R.id.tab_layout_jyb);
        view_pager_jyb = findViewById(R.id.view_pager_jyb);
    }

    @Override
    protected void initPresenter() {

    }
}
