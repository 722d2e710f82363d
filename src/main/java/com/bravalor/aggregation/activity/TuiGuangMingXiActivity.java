/*
 * Shows a pull-to-refresh, load-more list of MySubordinatesBean.DataBean records fetched page by
 * page from one server endpoint, sending the token saved in preferences as a header. initView
 * wires the RecyclerView and the BGARefreshLayout, then initData reads the token and loads page 1
 * behind a loading dialog. Pulling down reloads page 1 into mlist, and pulling up appends the next
 * page. All three requests share mlist, the adapter and the page counters, and a response counts
 * as successful only when its code is 1.
 */
package com.bravalor.aggregation.activity;

import android.graphics.Color;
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
import com.bravalor.aggregation.adapter.TuiGuangMingXiAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.MySubordinatesBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TuiGuangMingXiActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_tgmx;
    private TuiGuangMingXiAdapter adapter;
    private BGARefreshLayout rl_tgm_refresh;
    private String uToken;
    /**
     * The one backing list handed to the adapter's constructor; the initial load and a refresh
     * clear and refill it, while load-more only appends to it.
     */
    private List<MySubordinatesBean.DataBean> mlist = new ArrayList<>();
    /**
     * Page asked for by a pull-down refresh; it is set back to 1 before each refresh request.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page appended by load-more. It is raised before each load-more request and lowered
     * again on failure, and a finished refresh resets it to 1, so the first pull-up after a
     * refresh asks for page 2.
     */
    private int mMorePageNumber = 1;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Read before the first request because every request sends uToken as its token header.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getMySubordinates();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("推广明细");
        tv_th_rt.setOnClickListener(this);
        rcv_tgmx = (RecyclerView) findViewById(R.id.rcv_tgmx);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_tgmx.setLayoutManager(linearLayoutManager);

        //添加分割线
        rcv_tgmx.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));

        rl_tgm_refresh = (BGARefreshLayout) findViewById(R.id.rl_tgm_refresh);
        // With the activity as delegate, pull-down and pull-up gestures arrive in
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore.
        rl_tgm_refresh.setDelegate(this);
        //设置刷新样式
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        // The holder is built with true as its second argument, which in this library's normal
        // holder enables the load-more footer that triggers onBGARefreshLayoutBeginLoadingMore.
        rl_tgm_refresh.setRefreshViewHolder(refreshViewHolder);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tui_guang_ming_xi;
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
     * Initial load of page 1 under a modal loading dialog; unlike a refresh it builds a new
     * adapter on every success and leaves both page counters alone.
     */
    private void getMySubordinates() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://apk.aggregation.example/v1/maker/getMySubordinates")
                .addHeader("token", uToken)
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                // The dialog is dismissed on the error path as well as after a response, so it
                // does not stay up after a failed connection.
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(TuiGuangMingXiActivity.this, "服务器连接出错！！！");
                validateInternet();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("getMySubordinates>>", response);
                Gson gson = new Gson();
                MySubordinatesBean mySubordinatesBean = gson.fromJson(response, MySubordinatesBean.class);
                // A code other than 1 leaves mlist and the adapter unchanged and shows the
                // server's msg as a toast.
                if (mySubordinatesBean.getCode() == 1) {
                    mlist.clear();
                    mlist.addAll(mySubordinatesBean.getData());
                    adapter = new TuiGuangMingXiAdapter(TuiGuangMingXiActivity.this, mlist);
                    rcv_tgmx.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(TuiGuangMingXiActivity.this, mySubordinatesBean.getMsg());
                }
                loadingCustomDialog.dismiss();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Each refresh restarts from page 1, so rows that load-more appended are dropped when this
        // response is applied.
        mNewPageNumber = 1;
        OkHttpUtils.post().url("https://apk.aggregation.example/v1/maker/getMySubordinates")
                .addHeader("token", uToken)
                .addParams("page", "" + mNewPageNumber)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(TuiGuangMingXiActivity.this, "服务器连接出错！！！");
                validateInternet();
                // endRefreshing runs on the error path too, so the header stops spinning even when
                // no data came back.
                rl_tgm_refresh.endRefreshing();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("getMySubordinates>>", response);
                Gson gson = new Gson();
                MySubordinatesBean mySubordinatesBean = gson.fromJson(response, MySubordinatesBean.class);
                if (mySubordinatesBean.getCode() == 1) {
                    mlist.clear();
                    mlist.addAll(mySubordinatesBean.getData());
                    // An adapter is created here only if the initial load never succeeded;
                    // otherwise the existing one is just notified about the refilled mlist.
                    if (adapter == null) {
                        adapter = new TuiGuangMingXiAdapter(TuiGuangMingXiActivity.this, mlist);
                        rcv_tgmx.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(TuiGuangMingXiActivity.this, mySubordinatesBean.getMsg());
                }
                // Reset whatever the response code, so the next pull-up requests page 2 after any
                // finished refresh.
                mMorePageNumber = 1;
                rl_tgm_refresh.endRefreshing();
            }
        });

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request so the new number goes out with it; from 1 this asks for
        // page 2.
        mMorePageNumber = mMorePageNumber + 1;
        OkHttpUtils.post().url("https://apk.aggregation.example/v1/maker/getMySubordinates")
                .addHeader("token", uToken)
                .addParams("page", "" + mMorePageNumber)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(TuiGuangMingXiActivity.this, "服务器连接出错！！！");
                validateInternet();
                // Rolls back the increment so a retry asks for the same page; a failed page 2
                // leaves the counter at 1.
                mMorePageNumber = mMorePageNumber - 1;
                rl_tgm_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("getMySubordinates>>", response);
                Gson gson = new Gson();
                MySubordinatesBean mySubordinatesBean = gson.fromJson(response, MySubordinatesBean.class);
                if (mySubordinatesBean.getCode() == 1) {
                    mlist.addAll(mySubordinatesBean.getData());
                    // With no adapter yet, because no load has succeeded, the rows are appended to
                    // mlist but nothing is notified.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(TuiGuangMingXiActivity.this, mySubordinatesBean.getMsg());
                    // A non-success code also undoes the increment, so the same page is requested
                    // on the next pull-up.
                    mMorePageNumber = mMorePageNumber - 1;
                }
                rl_tgm_refresh.endLoadingMore();
            }
        });

        // Returning true tells the layout that loading has begun; its footer stays until
        // endLoadingMore runs in one of the two callbacks.
        return true;
    }
}
