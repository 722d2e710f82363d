/*
 * Fragment that loads the list shown through ThesaggregationAdapter. createRootView inflates the
 * layout and sets up a vertical RecyclerView with dividers. initData then posts to the list
 * endpoint and fills the view from the reply. A loading dialog is shown while the request runs and
 * is dismissed on both the error and the response path. A reply with code 1 replaces elist with
 * its data and attaches a new adapter; any other code shows the server's msg as a toast.
 */
package com.bravalor.aggregation.Theaggregation.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.Theaggregation.adapter.ThesaggregationAdapter;
import com.bravalor.aggregation.Theaggregation.bean.ThesaggregationBean;
import com.bravalor.aggregation.base.BaseFragment;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Thesaggregation extends BaseFragment {
    private Context context;
    private RecyclerView rcv_t;
    private View view;
    private List<ThesaggregationBean.DataBean> elist = new ArrayList<>();
    private ThesaggregationAdapter adapter;

    @Override
    protected void initData() {
        getextension();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

    }


    @Override
    public View createRootView(Bundle savedInstanceState) {
        // context is kept for the layout manager and the divider. The callback calls getActivity()
        // again for the adapter and the toasts.
        context = getActivity();
        view = LayoutInflater.from(getContext()).inflate(R.layout.thesaggregations, null, false);
        rcv_t = view.findViewById(R.id.rcv_t);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_t.setLayoutManager(manager);
        rcv_t.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL));
        return view;
    }


    /**
     * Called from initData, and it needs rcv_t, which createRootView assigns, to exist by the time
     * the reply arrives.
     */
    private void getextension() {//推广查询
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(getActivity(), "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/maker/list")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(getActivity(), "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("makerList>>", response);
                        // Gson parses the whole reply, and only its code field decides success or
                        // failure.
                        ThesaggregationBean bean = new Gson().fromJson(response, ThesaggregationBean.class);
                        if (bean.getCode() == 1) {
                            // Clearing and refilling keeps elist as the same object that the
                            // adapter holds, so a repeated load replaces the rows instead of
                            // appending to them.
                            elist.clear();
                            elist.addAll(bean.getData());
                            // A new adapter is built on every successful load and replaces the one
                            // set before.
                            adapter = new ThesaggregationAdapter(getActivity(), elist);
                            rcv_t.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(getActivity(), bean.getMsg());
                        }
                        // The dialog is dismissed after either branch so it does not stay up after
                        // a failure code.
                        loadingCustomDialog.dismiss();
                    }
                });
    }
}
