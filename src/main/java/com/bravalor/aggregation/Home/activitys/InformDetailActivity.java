/*
 * Shows one article. The title from the launching intent appears at once, then getArticleDetail
 * posts article_id and fills the title, time and HTML body from the reply. The views are set up in
 * initView and written to again only in the response callback. A failed reply, or one whose code
 * is not 1, leaves the intent title and an empty body in place and shows a toast.
 */
package com.bravalor.aggregation.Home.activitys;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravalor.aggregation.Home.bean.ArticleDetailBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * One article. Started by InformAdapter with the String extras article_id and titlename; the
 * title shows at once, the body (HTML) arrives from the server.
 */
public class InformDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_id_title;
    private TextView tv_id_time;
    private TextView tv_id_content;

    /**
     * Intent extras; either may be null, which is turned into an empty string where it is used.
     */
    private String article_id;
    private String titlename;
    private String uToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_inform_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        article_id = getIntent().getStringExtra("article_id");
        titlename = getIntent().getStringExtra("titlename");
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("详情");
        tv_th_rt.setOnClickListener(this);
        tv_id_title = findViewById(R.id.tv_id_title);
        // Shows the passed title right away, so the header is not blank while the request runs.
        tv_id_title.setText(titlename == null ? "" : titlename);
        tv_id_time = findViewById(R.id.tv_id_time);
        tv_id_content = findViewById(R.id.tv_id_content);
        // LinkMovementMethod makes links in the rendered HTML tappable and lets the text scroll.
        tv_id_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getArticleDetail();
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

    private void getArticleDetail() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/index/articleDetail")
                .addHeader("token", uToken)
                .addParams("article_id", article_id == null ? "" : article_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(InformDetailActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("articleDetail>>", response);
                        loadingCustomDialog.dismiss();
                        ArticleDetailBean detailBean = new Gson().fromJson(response, ArticleDetailBean.class);
                        // A success code with a null data object is handled like a failure and
                        // shows the server's msg.
                        if (detailBean.getCode() == 1 && detailBean.getData() != null) {
                            ArticleDetailBean.DataBean data = detailBean.getData();
                            // The server title replaces the intent title only when it is present;
                            // the time and body fall back to empty strings.
                            if (data.getTitle() != null) {
                                tv_id_title.setText(data.getTitle());
                            }
                            tv_id_time.setText(data.getCreatetime() == null ? "" : data.getCreatetime());
                            String content = data.getContent() == null ? "" : data.getContent();
                            // The two-argument Html.fromHtml exists only from API 24; older
                            // devices use the one-argument form, and both give the legacy
                            // rendering.
                            if (Build.VERSION.SDK_INT >= 24) {
                                tv_id_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                tv_id_content.setText(Html.fromHtml(content));
                            }
                        } else {
                            ToastUtils.showToastText(InformDetailActivity.this, detailBean.getMsg());
                        }
                    }
                });
    }
}
