/*
 * Lists the user's phone-bill orders under three status tabs and opens a detail screen for a
 * tapped row. initData reads the saved token and loads page 1 for the current status. A tab click
 * changes the status and reloads. Pull-down refresh reloads page 1, and pull-up load-more appends
 * the next page. All three paths post the same request to the order-list endpoint and share
 * billList, the adapter and the status filter hengZhi, so the selected tab decides what refresh
 * and load-more fetch. A row tap copies that entry's fields into extras for
 * TelephoneBillDetailActivity.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.TelephoneBillFragmentAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.TelephoneBillBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TelephoneBillTwoActivity extends BaseActivity implements View.OnClickListener, TelephoneBillFragmentAdapter.TelephoneBillOnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_tbt;
    private String uToken;
    private LinearLayout ll_lh_one, ll_lh_two, ll_lh_three;
    private TextView tv_lh_one, tv_lh_two, tv_lh_three;
    private View v_lh_one, v_lh_two, v_lh_three;
    /**
     * Status sent with every request: "all" for the first tab, "1" for the second and "3" for the
     * third. No other value is set in this class.
     */
    private String hengZhi = "all";
    /**
     * The one list behind the adapter. Each load changes its contents and then calls
     * notifyDataSetChanged, and row taps index into it.
     */
    private List<TelephoneBillBean.DataBean> billList = new ArrayList<>();
    private TelephoneBillFragmentAdapter adapter;
    /**
     * mNewPageNumber is only ever set to 1. mMorePageNumber is the last page load-more has
     * fetched; tab clicks and refresh reset it to 1, so the next load-more asks for page 2.
     */
    private int mNewPageNumber = 1, mMorePageNumber = 1;
    private BGARefreshLayout rl_tbt_refresh;

    @Override
    protected void initData() {
        // An empty string is sent as the token when none was saved.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        // The response callback sets the adapter on rcv_tbt, so this needs the views found in
        // initView.
        getUserOrderList();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("话费订单");
        rcv_tbt = findViewById(R.id.rcv_tbt);
        ll_lh_one = findViewById(R.id.ll_lh_one);
        ll_lh_one.setOnClickListener(this);
        ll_lh_two = findViewById(R.id.ll_lh_two);
        ll_lh_two.setOnClickListener(this);
        ll_lh_three = findViewById(R.id.ll_lh_three);
        ll_lh_three.setOnClickListener(this);
        tv_lh_one = findViewById(R.id.tv_lh_one);
        tv_lh_one.setText("全部");
        v_lh_one = findViewById(R.id.v_lh_one);
        tv_lh_two = findViewById(R.id.tv_lh_two);
        tv_lh_two.setText("待付款");
        v_lh_two = findViewById(R.id.v_lh_two);
        tv_lh_three = findViewById(R.id.tv_lh_three);
        tv_lh_three.setText("已付款");
        v_lh_three = findViewById(R.id.v_lh_three);
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置竖直 默认是竖直
        rcv_tbt.setLayoutManager(linearLayoutManager);
        //添加分割线
        rcv_tbt.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));


        rl_tbt_refresh = findViewById(R.id.rl_tbt_refresh);
        // The two BGARefreshLayoutDelegate methods below handle pull-down refresh and pull-up
        // load-more.
        rl_tbt_refresh.setDelegate(this);
        //设置下拉刷新的ViewHolder
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        rl_tbt_refresh.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // Each tab case does four things: it highlights its own label and underline, greys and
        // hides the other two, sets the status filter and reloads from page 1. For example,
        // tapping the second tab sends status "1".
        switch (v.getId()) {
            case R.id.ll_lh_one:
                tv_lh_one.setTextColor(ContextCompat.getColor(this, R.color.color_blue_qian));
                v_lh_one.setVisibility(View.VISIBLE);
                tv_lh_two.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                v_lh_two.setVisibility(View.GONE);
                tv_lh_three.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                v_lh_three.setVisibility(View.GONE);
                hengZhi = "all";
                // Resetting here stops load-more from continuing the previous tab's page count.
                // After two load-mores on "all" the count is 3; without the reset, a switch to "1"
                // would next request page 4.
                mMorePageNumber = 1;
                getUserOrderList();
                break;
            case R.id.ll_lh_two:
                tv_lh_one.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                v_lh_one.setVisibility(View.GONE);
                tv_lh_two.setTextColor(ContextCompat.getColor(this, R.color.color_blue_qian));
                v_lh_two.setVisibility(View.VISIBLE);
                tv_lh_three.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                v_lh_three.setVisibility(View.GONE);
                hengZhi = "1";
                mMorePageNumber = 1;
                getUserOrderList();
                break;
            case R.id.ll_lh_three:
                tv_lh_one.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                v_lh_one.setVisibility(View.GONE);
                tv_lh_two.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                v_lh_two.setVisibility(View.GONE);
                tv_lh_three.setTextColor(ContextCompat.getColor(this, R.color.color_blue_qian));
                v_lh_three.setVisibility(View.VISIBLE);
                hengZhi = "3";
                mMorePageNumber = 1;
                getUserOrderList();
                break;
        }
    }

    /**
     * 订单列表
     */
    private void getUserOrderList() {
        // Each call shows its own dialog, and both callbacks dismiss it.
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/user/orderList")
                .addHeader("token", uToken)
                .addParams("type", "prepaidrefill")
                .addParams("status", hengZhi)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(TelephoneBillTwoActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("OrderList>>", response);
                        // Gson maps the whole body onto TelephoneBillBean, which is then read
                        // through getCode, getMsg and getData.
                        TelephoneBillBean telephoneBillBean = new Gson().fromJson(response, TelephoneBillBean.class);
                        // The list is emptied before the code check, so a non-1 code leaves
                        // billList empty, and the adapter is told so.
                        billList.clear();
                        if (telephoneBillBean.getCode() == 1) {
                            billList.addAll(telephoneBillBean.getData());
                            // A new adapter is built and the click listener re-attached on every
                            // load.
                            adapter = new TelephoneBillFragmentAdapter(TelephoneBillTwoActivity.this, billList);
                            rcv_tbt.setAdapter(adapter);
                            adapter.setTelephoneBillOnItemClickListener(TelephoneBillTwoActivity.this);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(TelephoneBillTwoActivity.this, telephoneBillBean.getMsg());
                            // The adapter is still null if no load has succeeded yet, and then
                            // nothing is redrawn.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The dialog closes only after the list has been updated, in both
                        // branches.
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public void onclick(int position, int subPosition) {
        // position indexes billList, the list the adapter was built from; subPosition is not used
        // here.
        Intent intent = new Intent(this, TelephoneBillDetailActivity.class);
        // Each + "" turns a field into a String to match getStringExtra in the detail screen, so a
        // null field arrives as the text "null".
        intent.putExtra("title", billList.get(position).getOrder_name() + "");
        intent.putExtra("phone", billList.get(position).getMobile() + "");
        intent.putExtra("out_trade_no", billList.get(position).getOrder_no() + "");
        intent.putExtra("pice_val", billList.get(position).getTotal_fee() + "");
        intent.putExtra("pay_money", billList.get(position).getPay_amount() + "");
        // create_time is passed without conversion; the detail screen reads it with getIntExtra
        // and a default of 0.
        intent.putExtra("create_time", billList.get(position).getCreate_time());
        intent.putExtra("is_pay", billList.get(position).getPay_status() + "");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新
        mNewPageNumber = 1;
        // Refresh asks for page 1 of the current tab. Unlike the first load, it clears billList
        // only on code 1, so a failed refresh keeps the rows already shown. It also builds the
        // adapter only when none exists yet.
        OkHttpUtils.post()
                .url("https://api.example/v1/user/orderList")
                .addHeader("token", uToken)
                .addParams("type", "prepaidrefill")
                .addParams("status", hengZhi)
                .addParams("page", mNewPageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        // endRefreshing is called in both callbacks, so the refresh header closes
                        // on failure too.
                        rl_tbt_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("OrderList>>", response);
                        TelephoneBillBean telephoneBillBean = new Gson().fromJson(response, TelephoneBillBean.class);
                        if (telephoneBillBean.getCode() == 1) {
                            billList.clear();
                            billList.addAll(telephoneBillBean.getData());
                            if (adapter == null) {
                                adapter = new TelephoneBillFragmentAdapter(TelephoneBillTwoActivity.this, billList);
                                rcv_tbt.setAdapter(adapter);
                                adapter.setTelephoneBillOnItemClickListener(TelephoneBillTwoActivity.this);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(TelephoneBillTwoActivity.this, telephoneBillBean.getMsg());
                        }
                        // The reset happens after every response, success or not, so the next
                        // load-more asks for page 2.
                        mMorePageNumber = 1;
                        rl_tbt_refresh.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //加载更多
        mMorePageNumber++;
        // The page counter rises before the request is sent. A failed request takes it back, so
        // the next load-more asks for the same page again.
        OkHttpUtils.post()
                .url("https://api.example/v1/user/orderList")
                .addHeader("token", uToken)
                .addParams("type", "prepaidrefill")
                .addParams("status", hengZhi)
                .addParams("page", mMorePageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        mMorePageNumber--;
                        rl_tbt_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("OrderList>>", response);
                        TelephoneBillBean telephoneBillBean = new Gson().fromJson(response, TelephoneBillBean.class);
                        if (telephoneBillBean.getCode() == 1) {
                            // The new page goes after the rows already shown. If no adapter exists
                            // yet, the rows wait in billList until a later load sets one.
                            billList.addAll(telephoneBillBean.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToastText(TelephoneBillTwoActivity.this, telephoneBillBean.getMsg());
                            mMorePageNumber--;
                        }
                        rl_tbt_refresh.endLoadingMore();
                    }
                });
        // Returning true tells BGARefreshLayout that loading is under way. The footer stays until
        // endLoadingMore, which both callbacks call.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_telephone_bill_two;
    }
}
