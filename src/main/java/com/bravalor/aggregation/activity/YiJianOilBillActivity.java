/*
 * Shows the signed-in user's fuel orders as a pull-to-refresh, load-more list, built from pages
 * fetched by POSTs to one order-list endpoint. Each POST carries a token header and form fields
 * phone and page. initData reads the token and phone from preferences and loads page 1 behind a
 * loading dialog. Pull-down reloads page 1 and replaces the list. Pull-up asks for the next page
 * and appends it. All three paths share yList, the adapter field and the two page counters, and
 * each change to yList is followed by notifyDataSetChanged when an adapter exists.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.YiJianOilBillAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.YiJianOilBillBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//加油账单界面
public class YiJianOilBillActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_yjo;
    private BGARefreshLayout rl_yjo_refresh;
    /**
     * Stays null until a page-1 load succeeds; refresh creates it only if still null, and
     * load-more skips the notify while it is null.
     */
    private YiJianOilBillAdapter adapter;
    /**
     * Read once in initData and sent as the "token" header on every request.
     */
    private String uToken;
    /**
     * Read once in initData and sent as the "phone" form field on every request.
     */
    private String userPhone;
    /**
     * The rows on screen: it is passed into each adapter, cleared and refilled by the page-1 loads
     * and appended to by load-more.
     */
    private List<YiJianOilBillBean.DataBean> yList=new ArrayList<>();
    /**
     * Set back to 1 before every refresh, so refresh always asks for page 1.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page asked for by load-more: it is raised before the request and lowered again on a
     * network error or a non-1 code, so the next attempt asks for the same page. Example: after a
     * refresh it is 1, pull-up asks for page 2, an error puts it back to 1, and the retry asks for
     * page 2 again.
     */
    private int mMorePageNumber = 1;
    @Override
    protected void initData() {
        // Both values fall back to an empty string when nothing is stored, and the requests are
        // still sent with those empty values.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        userPhone = PreferenceUtils.getPrefString(this, "userPhone", "");
        //加油订单列表查询
        gasQueryOrderList();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th=findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt=findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("一键加油");
        rcv_yjo=findViewById(R.id.rcv_yjo);
        rl_yjo_refresh=findViewById(R.id.rl_yjo_refresh);
        LinearLayoutManager llmManager = new LinearLayoutManager(this);
        llmManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_yjo.setLayoutManager(llmManager);
        rcv_yjo.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,  10,  ContextCompat.getColor(this,R.color.color_tou_ming)));
        //设置委托
        rl_yjo_refresh.setDelegate(this);
        //设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        //设置下拉刷新和上拉加载更多的风格
        rl_yjo_refresh.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yi_jian_oil_bill;
    }
    //加油订单列表查询
    private void gasQueryOrderList() {
        // Only this first load shows a dialog; both callbacks below dismiss it.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        //请求参数
        OkHttpUtils
                .post()
                .url("https://apk.oilbill.example/v1/gas/queryOrderList")
                .addHeader("token", uToken)
                .addParams("phone", userPhone)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(YiJianOilBillActivity.this, "服务器连接出错！！！");
                        // The dialog is dismissed first so it does not stay on screen over the
                        // error toast.
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("gasQueryOrderList>>", response);
                        YiJianOilBillBean yiJianOilBillBean = new Gson().fromJson(response, YiJianOilBillBean.class);
                        // A code of 1 means success; any other code shows the server's msg and
                        // keeps the current list.
                        if (yiJianOilBillBean.getCode() == 1) {
                            yList.clear();
                            yList.addAll(yiJianOilBillBean.getData());
                            // Each successful first load builds a new adapter over yList and
                            // attaches it, replacing any earlier one.
                            adapter=new YiJianOilBillAdapter(YiJianOilBillActivity.this,yList);
                            rcv_yjo.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(YiJianOilBillActivity.this, yiJianOilBillBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always starts again from the first page and ignores how far load-more has gone.
        mNewPageNumber = 1;
        //刷新请求参数
        OkHttpUtils
                .post()
                .url("https://apk.oilbill.example/v1/gas/queryOrderList")
                .addHeader("token", uToken)
                .addParams("phone", userPhone)
                .addParams("page", "" +mNewPageNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(YiJianOilBillActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        // endRefreshing runs in both callbacks, so the refresh header stops after
                        // a failure as well as after a reply.
                        rl_yjo_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("gasQueryOrderList>>", response);
                        Gson gson = new Gson();
                        YiJianOilBillBean yiJianOilBillBean = gson.fromJson(response, YiJianOilBillBean.class);
                        if (yiJianOilBillBean.getCode()==1){
                            yList.clear();
                            yList.addAll(yiJianOilBillBean.getData());
                            // The adapter is created here only if the initial load never
                            // succeeded; otherwise the existing one is just notified.
                            if (adapter == null) {
                                adapter=new YiJianOilBillAdapter(YiJianOilBillActivity.this,yList);
                                rcv_yjo.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.showToastText(YiJianOilBillActivity.this,yiJianOilBillBean.getMsg());
                        }
                        // Runs whether or not the code was 1, so the next pull-up asks for page 2
                        // after any refresh reply.
                        mMorePageNumber = 1;
                        rl_yjo_refresh.endRefreshing();
                    }
                });

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raised before the request so the request asks for the page after the last one loaded.
        mMorePageNumber++;
        //加载更多请求参数
        OkHttpUtils
                .post()
                .url("https://apk.oilbill.example/v1/gas/queryOrderList")
                .addHeader("token", uToken)
                .addParams("phone", userPhone)
                .addParams("page", "" +mMorePageNumber)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(YiJianOilBillActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        // Undo the increment so the failed page is asked for again next time.
                        mMorePageNumber--;
                        rl_yjo_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("gasQueryOrderList>>", response);
                        Gson gson = new Gson();
                        YiJianOilBillBean yiJianOilBillBean = gson.fromJson(response, YiJianOilBillBean.class);
                        if (yiJianOilBillBean.getCode()==1){
                            // New rows are appended after those already shown; yList is not
                            // cleared here.
                            yList.addAll(yiJianOilBillBean.getData());
                            // Data is still added when no adapter exists yet, and it appears once
                            // a later load attaches one.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            ToastUtils.showToastText(YiJianOilBillActivity.this,yiJianOilBillBean.getMsg());
                            // A non-1 code also undoes the increment, just like a network error.
                            mMorePageNumber--;
                        }
                        rl_yjo_refresh.endLoadingMore();
                    }
                });
        // Returning true keeps the load-more footer showing until endLoadingMore runs in either
        // callback.
        return true;
    }
}
