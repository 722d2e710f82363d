/*
 * Shows the signed-in user's coupons in a vertical RecyclerView wrapped in a BGARefreshLayout,
 * fetching pages from the coupon endpoint with the stored token. initData reads the token and
 * makes the first page-1 request behind a loading dialog. Pull-to-refresh asks for page 1 again
 * and replaces the list, while load-more asks for the next page and appends to it. All three paths
 * share cList, which the adapter displays, and mMorePageNumber, which tracks the last page loaded.
 * Replies are parsed with Gson, and only a code of 1 counts as success.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.CouponGrantAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.UserCouponBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CouponGrantActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_cg;
    private BGARefreshLayout rl_cg_refresh;
    /**
     * Mutated in place (cleared and refilled on page-1 loads, appended to on load-more) and
     * followed by notifyDataSetChanged rather than being replaced with a new list.
     */
    private List<UserCouponBean.DataBean> cList = new ArrayList<>();
    private CouponGrantAdapter adapter;
    private String uToken;
    /**
     * Page sent by pull-to-refresh; set to 1 at every refresh and changed nowhere else.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page appended by load-more. It starts at 1 because the first load fetches page 1.
     * Load-more raises it before each request and lowers it again on failure, and each parsed
     * refresh reply sets it back to 1.
     */
    private int mMorePageNumber = 1;
    @Override
    protected void initData() {
        // Falls back to an empty string when no token is stored; that empty value is still sent as
        // the token header.
        uToken=PreferenceUtils.getPrefString(CouponGrantActivity.this, "uToken","");
        // Runs after uToken is read, because the request header uses it.
        getUsercoupon();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th=findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(CouponGrantActivity.this,R.color.color_blue_bj));
        tv_th_rt=findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("优惠券");
        tv_th_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_cg_refresh=findViewById(R.id.rl_cg_refresh);
        // Makes a pull call onBGARefreshLayoutBeginRefreshing and reaching the bottom call
        // onBGARefreshLayoutBeginLoadingMore.
        rl_cg_refresh.setDelegate(this);
        // The true argument turns on the load-more footer, without which
        // onBGARefreshLayoutBeginLoadingMore would not be reached.
        BGANormalRefreshViewHolder normalRefreshViewHolder=new BGANormalRefreshViewHolder(CouponGrantActivity.this,true);
        rl_cg_refresh.setRefreshViewHolder(normalRefreshViewHolder);
        rcv_cg=findViewById(R.id.rcv_cg);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(CouponGrantActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_cg.setLayoutManager(linearLayoutManager);
        rcv_cg.addItemDecoration(new RecycleViewDivider(CouponGrantActivity.this,LinearLayoutManager.VERTICAL,10,ContextCompat.getColor(CouponGrantActivity.this,R.color.color_tou_ming)));
    }
    /**
     * First load, always page 1. It shows a loading dialog that both callbacks dismiss. Unlike
     * refresh, it builds and attaches a new adapter on every success, and it leaves
     * mMorePageNumber untouched.
     */
    private void getUsercoupon(){
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(CouponGrantActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://apk.service.example/v1/user/coupon")
                .addHeader("token",uToken)
                .addParams("page","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(CouponGrantActivity.this,"服务器连接出错！！！");
                        validateInternet();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("usercoupon>>",response);
                        Gson gson=new Gson();
                        UserCouponBean userCouponBean=gson.fromJson(response,UserCouponBean.class);
                        // Any code other than 1 shows the server's message and leaves the current
                        // list as it was.
                        if (userCouponBean.getCode()==1){
                            cList.clear();
                            cList.addAll(userCouponBean.getData());
                            adapter=new CouponGrantAdapter(CouponGrantActivity.this,cList);
                            rcv_cg.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToastText(CouponGrantActivity.this,userCouponBean.getMsg());
                        }
                        // Dismissed after either branch, so the dialog also closes when the server
                        // rejects the request.
                        loadingCustomDialog.dismiss();
                    }
                });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_grant;
    }

    @Override
    protected void initPresenter() {

    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        OkHttpUtils.post().url("https://apk.service.example/v1/user/coupon")
                .addHeader("token",uToken)
                .addParams("page",mNewPageNumber+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(CouponGrantActivity.this,"服务器连接出错！！！");
                        validateInternet();
                        rl_cg_refresh.endRefreshing();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("usercoupon>>",response);
                        Gson gson=new Gson();
                        UserCouponBean userCouponBean=gson.fromJson(response,UserCouponBean.class);
                        if (userCouponBean.getCode()==1){
                            cList.clear();
                            cList.addAll(userCouponBean.getData());
                            // The adapter exists only if an earlier page-1 load succeeded, so it
                            // is created here when the first load failed. Later refreshes only
                            // notify it.
                            if (adapter == null) {
                                adapter=new CouponGrantAdapter(CouponGrantActivity.this,cList);
                                rcv_cg.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToastText(CouponGrantActivity.this,userCouponBean.getMsg());
                        }
                        // Runs after any parsed reply, but not in onError. Example: after pages 2
                        // and 3 were appended the counter is 3; a refresh leaves only page 1 in
                        // the list, so resetting to 1 makes the next load-more ask for page 2
                        // instead of 4.
                        mMorePageNumber=1;
                        // Called in both callbacks so the refresh header always closes.
                        rl_cg_refresh.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Raised before the request, so from the starting value 1 the first load-more asks for
        // page 2.
        mMorePageNumber = mMorePageNumber + 1;
        OkHttpUtils.post().url("https://apk.service.example/v1/user/coupon")
                .addHeader("token",uToken)
                .addParams("page",mMorePageNumber+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--",""+e);
                        ToastUtils.showToastText(CouponGrantActivity.this,"服务器连接出错！！！");
                        validateInternet();
                        // Steps back so the next attempt asks for the same page. Example: a failed
                        // request for page 3 returns the counter to 2, and the next load-more asks
                        // for 3 again.
                        mMorePageNumber = mMorePageNumber - 1;
                        rl_cg_refresh.endLoadingMore();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("usercoupon>>",response);
                        Gson gson=new Gson();
                        UserCouponBean userCouponBean=gson.fromJson(response,UserCouponBean.class);
                        if (userCouponBean.getCode()==1){
                            // Appended without clearing or checking for entries already in the
                            // list.
                            cList.addAll(userCouponBean.getData());
                            // Null when no page-1 load has succeeded yet. The new items then sit
                            // in cList unshown until an adapter is attached.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            ToastUtils.showToastText(CouponGrantActivity.this,userCouponBean.getMsg());
                            // Same step back as in onError, so a rejected page is requested again
                            // next time.
                            mMorePageNumber = mMorePageNumber - 1;
                        }
                        rl_cg_refresh.endLoadingMore();
                    }
                });
        // Returning true tells the layout a load is under way; both callbacks close it with
        // endLoadingMore. Nothing here returns false, so the footer is shown each time the bottom
        // is reached.
        return true;
    }
}
