/*
 * Shows a paged list of articles of one type, chosen by the isWhereArticle extra, which also picks
 * the title. getArticleList posts the type and a page number; page 1 replaces the list and later
 * pages are appended to it. page, loading and noMore are shared between the scroll listener and
 * the request callbacks. loading blocks overlapping requests, page holds the last page that
 * returned items, and noMore stops further loads once a page comes back empty.
 */
package com.bravalor.aggregation.Home.activitys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.adapter.InformAdapter;
import com.bravalor.aggregation.Home.bean.ArticleListBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Article list. The String extra isWhereArticle is the article type sent to the server: "notice"
 * from the home ticker, "3" from the business school's 说明. Rows open InformDetailActivity
 * (InformAdapter puts article_id and titlename). Scrolling to the end loads the next page.
 */
public class InformActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_inform;
    private TextView tv_inform_empty;

    private InformAdapter informAdapter;
    private List<ArticleListBean.DataBean> aList = new ArrayList<>();
    /**
     * Article type sent as the type parameter; it is never null after initView.
     */
    private String isWhereArticle;
    private String uToken;
    /**
     * Last page that returned data; the next scroll asks for page + 1.
     */
    private int page = 1;
    /**
     * True while a request is in flight. It is set before the call and cleared in both callbacks,
     * so after a failed request scrolling again can retry.
     */
    private boolean loading = false;
    /**
     * Set once a page returns no items; nothing resets it while this screen is open.
     */
    private boolean noMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inform;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        isWhereArticle = getIntent().getStringExtra("isWhereArticle");
        // A missing extra becomes "", which selects the generic title and is still sent as the
        // type.
        if (isWhereArticle == null) {
            isWhereArticle = "";
        }
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        if ("notice".equals(isWhereArticle)) {
            tv_th_rt.setText("公告");
        } else if ("3".equals(isWhereArticle)) {
            tv_th_rt.setText("说明");
        } else {
            tv_th_rt.setText("文章");
        }
        tv_th_rt.setOnClickListener(this);

        tv_inform_empty = findViewById(R.id.tv_inform_empty);
        rcv_inform = findViewById(R.id.rcv_inform);
        rcv_inform.setLayoutManager(new LinearLayoutManager(this));
        informAdapter = new InformAdapter(this, aList);
        rcv_inform.setAdapter(informAdapter);
        rcv_inform.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on downward scrolls that reach the bottom (canScrollVertically(1) is
                // false), and only when no request is running and more pages may remain. Example:
                // page is 2 and the user reaches the end, so page 3 is requested; if it is empty,
                // noMore is set and page stays 2.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !noMore) {
                    getArticleList(page + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getArticleList(1);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_th_rt) {
            finish();
        }
    }

    /**
     * Each call shows its own loading dialog and posts the type and the page number.
     */
    private void getArticleList(final int pageToLoad) {
        loading = true;
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/index/articleList")
                .addHeader("token", uToken)
                .addParams("type", isWhereArticle)
                .addParams("page", "" + pageToLoad)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loading = false;
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(InformActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("articleList>>", response);
                        loading = false;
                        loadingCustomDialog.dismiss();
                        ArticleListBean articleListBean = new Gson().fromJson(response, ArticleListBean.class);
                        if (articleListBean.getCode() == 1) {
                            // Only the first page clears the list, so later pages are appended to
                            // what is already shown.
                            if (pageToLoad == 1) {
                                aList.clear();
                            }
                            List<ArticleListBean.DataBean> data = articleListBean.getData();
                            if (data == null || data.isEmpty()) {
                                noMore = true;
                            } else {
                                aList.addAll(data);
                                // page advances only on a page that has items, so after an error
                                // it stays where it was and the same page is asked for again.
                                page = pageToLoad;
                            }
                            informAdapter.notifyDataSetChanged();
                            // The empty hint follows the whole list rather than the last page, so
                            // an empty later page keeps the earlier rows visible.
                            tv_inform_empty.setVisibility(aList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            ToastUtils.showToastText(InformActivity.this, articleListBean.getMsg());
                        }
                    }
                });
    }
}
