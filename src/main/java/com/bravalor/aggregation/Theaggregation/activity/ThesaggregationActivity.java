/*
 * Shows the list of maker items in a vertical RecyclerView. initView styles the header, uses it as
 * the back control, sets up the list and then calls getextension, which posts to the list
 * endpoint. A reply with code 1 replaces the contents of elist and attaches a new adapter; any
 * other code only shows the server's message.
 */
package com.bravalor.aggregation.Theaggregation.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.Theaggregation.adapter.ThesaggregationAdapter;
import com.bravalor.aggregation.Theaggregation.bean.ThesaggregationBean;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ThesaggregationActivity extends BaseActivity implements View.OnClickListener{

    private ThesaggregationAdapter adapter;
    private RecyclerView rcv_ta;
    private TextView tv_th_rt;
    private RelativeLayout rl_th;
    private List<ThesaggregationBean.DataBean> elist=new ArrayList<>();

    /**
     * Nothing to prepare here; loading starts at the end of initView, once the RecyclerView has
     * its layout manager.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(ThesaggregationActivity.this,R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("聚合创客");
        tv_th_rt.setOnClickListener(this);
        rcv_ta = findViewById(R.id.rcv_ta);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_ta.setLayoutManager(manager);
        rcv_ta.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        getextension();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_thesaggregation;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }

    /**
     * The request sends no parameters and no token header; the dialog is dismissed on both error
     * and response paths.
     */
    private void getextension() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(ThesaggregationActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://app.example/v1/maker/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e+"");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(ThesaggregationActivity.this,"服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("makerList>>",response);
                        ThesaggregationBean thesaggregationBean=new Gson().fromJson(response,ThesaggregationBean.class);
                        // Code 1 means success; the list is cleared first, so a repeated load
                        // replaces rows instead of adding to them.
                        if (thesaggregationBean.getCode()==1){
                            elist.clear();
                            elist.addAll(thesaggregationBean.getData());

                            // A new adapter is built for each successful reply rather than the
                            // existing one being refreshed.
                            adapter = new ThesaggregationAdapter(ThesaggregationActivity.this,elist);
                            rcv_ta.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showToastText(ThesaggregationActivity.this,thesaggregationBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }
}
