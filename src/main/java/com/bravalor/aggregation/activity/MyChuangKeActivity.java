/*
 * Shows a paged list from the getMyMaker endpoint in a vertical RecyclerView, with pull-to-refresh
 * and load-more handled by BGARefreshLayout. initView sets up the title bar, the list and the
 * refresh layout. initData reads the stored token and loads page 1 behind a loading dialog.
 * Refresh reloads page 1 and replaces the contents of the shared list, while load-more asks for
 * the next page and appends it. Each request sends the token as a header and parses the reply with
 * Gson; code 1 counts as success, and any other code toasts the server's message.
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
import com.bravalor.aggregation.adapter.MyChuangKeAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.MyMakerBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的创客
 */
public class MyChuangKeActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_mck;
    /**
     * The one backing list shared by the adapter and all three requests. The adapter is built over
     * this same instance, so the screen updates through clear or addAll on this list followed by
     * notifyDataSetChanged.
     */
    private List<MyMakerBean.DataBean> mlist = new ArrayList<>();
    /**
     * Null until the first successful load. Refresh creates it if it is still null, while
     * load-more only notifies it when it already exists.
     */
    private MyChuangKeAdapter adapter;
    private BGARefreshLayout rl_mck_refresh;
    /**
     * Read from preferences in initData, where it becomes an empty string if nothing is stored. It
     * is sent unchanged as the token header on every request.
     */
    private String uToken;
    /**
     * Page number requested by pull-to-refresh; it is always reset to 1 before the request.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page that load-more appended. It goes up by one before each request, goes back down
     * when that request fails, and returns to 1 after any parsed refresh response, so the next
     * load-more asks for page 2.
     */
    private int mMorePageNumber = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_chuang_ke;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");

        // The first load always asks for page 1 and shows a blocking loading dialog, whereas
        // refresh and load-more rely on the refresh layout's own indicators.
        getMyMaker();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("我的创客");
        // The title text also acts as the back control; tapping it finishes the activity (see
        // onClick).
        tv_th_rt.setOnClickListener(this);

        rcv_mck = findViewById(R.id.rcv_mck);
        //创建线形布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcv_mck.setLayoutManager(linearLayoutManager);

        //添加分割线
        rcv_mck.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));


        rl_mck_refresh = findViewById(R.id.rl_mck_refresh);
        // This activity receives both the refresh callback and the load-more callback.
        rl_mck_refresh.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        rl_mck_refresh.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onClick(View v) {
        // Only the title view is registered with this listener, so no other id reaches this
        // switch.
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }


    /**
     * 我的创客
     */
    private void getMyMaker() {
        // The dialog is local and both callbacks dismiss it, so it closes after success, after a
        // server-side rejection and after a network error.
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(MyChuangKeActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://api.example/v1/maker/getMyMaker")
                .addHeader("token", uToken)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(MyChuangKeActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getMyMaker>>", response);
                        MyMakerBean myMakerBean = new Gson().fromJson(response, MyMakerBean.class);
                        if (myMakerBean.getCode() == 1) {
                            // The list is cleared first so that page 1 replaces earlier content
                            // instead of being added a second time.
                            mlist.clear();
                            mlist.addAll(myMakerBean.getData());
                            // Each success here binds a new adapter over the same mlist instance.
                            adapter = new MyChuangKeAdapter(MyChuangKeActivity.this, mlist);
                            rcv_mck.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(MyChuangKeActivity.this, myMakerBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always starts from the first page.
        mNewPageNumber = 1;
        OkHttpUtils.post().url("https://api.example/v1/maker/getMyMaker")
                .addHeader("token", uToken)
                .addParams("page", mNewPageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        ToastUtils.showToastText(MyChuangKeActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        rl_mck_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getMyMaker>>", response);
                        MyMakerBean myMakerBean = new Gson().fromJson(response, MyMakerBean.class);
                        if (myMakerBean.getCode() == 1) {
                            mlist.clear();
                            mlist.addAll(myMakerBean.getData());
                            // The adapter can still be null if the initial load failed or has not
                            // returned yet; in that case refresh creates and binds it.
                            if (adapter == null) {
                                adapter = new MyChuangKeAdapter(MyChuangKeActivity.this, mlist);
                                rcv_mck.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(MyChuangKeActivity.this, myMakerBean.getMsg());
                        }
                        // Runs on every parsed response, whatever the code. The next load-more
                        // then raises the counter to 2 and requests page 2.
                        mMorePageNumber = 1;
                        // Called in both callbacks so the refresh header never stays visible after
                        // the request ends.
                        rl_mck_refresh.endRefreshing();
                    }
                });
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout
     * @return
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number goes up before the request so the new value is the one sent. For
        // example, after the initial load (page 1) the first load-more asks for page 2 and the
        // next one for page 3.
        mMorePageNumber++;
        OkHttpUtils.post().url("https://api.example/v1/maker/getMyMaker")
                .addHeader("token", uToken)
                .addParams("page", mMorePageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        ToastUtils.showToastText(MyChuangKeActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        // Rolls the counter back so a retry asks for the same page. If page 3
                        // fails, the counter returns to 2, and the next load-more requests page 3
                        // again.
                        mMorePageNumber--;
                        rl_mck_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getMyMaker>>", response);
                        MyMakerBean myMakerBean = new Gson().fromJson(response, MyMakerBean.class);
                        if (myMakerBean.getCode() == 1) {
                            // Appends without clearing, so earlier pages stay on screen above the
                            // new rows.
                            mlist.addAll(myMakerBean.getData());
                            // With no adapter bound yet, the rows are only stored in mlist; they
                            // appear once an adapter is created over that list.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToastText(MyChuangKeActivity.this, myMakerBean.getMsg());
                            // Applies the same rollback when the server rejects the page, so the
                            // page that failed is requested again next time.
                            mMorePageNumber--;
                        }
                        rl_mck_refresh.endLoadingMore();
                    }
                });
        // Returning true tells BGARefreshLayout that loading is in progress; endLoadingMore in
        // either callback then ends it.
        return true;
    }
}
