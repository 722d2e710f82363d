/*
 * Shows a paged list of subordinate orders from the maker service, with pull-to-refresh and
 * load-more. newInstance stores hengId and hengZhi in the arguments, and onAttach copies them into
 * fields. onCreateView then builds the list and runs the first load. Every request sends hengZhi
 * as the order_type parameter, along with the saved uToken as a header. All three loaders fill the
 * shared dlist and adapter, and paging is tracked by mNewPageNumber and mMorePageNumber.
 */
package com.bravalor.aggregation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.BillGuanLiFragmentAdapter;
import com.bravalor.aggregation.bean.ChuangKeOrderBean;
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
 * 下级订单列表
 */
public class BillGuanLiFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view;
    private Context context;
    private String uToken;
    private RecyclerView rcv_fjyb;
    private BillGuanLiFragmentAdapter adapter;
    /**
     * Page sent by pull-to-refresh; it is set to 1 before every refresh and never takes another
     * value.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page asked for by load-more. It is raised before each load-more request and lowered
     * again when that request fails. It is reset to 1 in onAttach and after every refresh
     * response. Example: after a refresh it is 1, the next load-more asks for page 2, and if that
     * fails it drops back to 1.
     */
    private int mMorePageNumber = 1;
    /**
     * Rows shown by the list; the first load and a successful refresh replace its contents, while
     * load-more appends to it.
     */
    private List<ChuangKeOrderBean.DataBean> dlist = new ArrayList<>();

    private String hengId;
    private String hengZhi;
    private BGARefreshLayout rl_jyb_refresh;

    //设置传递值来识别
    public static BillGuanLiFragment newInstance(String hengId, String hengZhi) {
        BillGuanLiFragment f = new BillGuanLiFragment();
        Bundle b = new Bundle();
        b.putString("hengId", hengId);
        b.putString("hengZhi", hengZhi);
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_jia_you_bill, container, false);

        uToken = PreferenceUtils.getPrefString(context, "uToken", "");
        rcv_fjyb = view.findViewById(R.id.rcv_fjyb);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_fjyb.setLayoutManager(lm);
        rcv_fjyb.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(context, R.color.color_tou_ming)));
        rl_jyb_refresh = view.findViewById(R.id.rl_jyb_refresh);
        rl_jyb_refresh.setDelegate(this);
        rl_jyb_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));

        querySubordinatesOrder();

        return view;
    }

    /**
     * 更新Fragment bundle传值
     */
    public void updateArgumentsBill(String typeId, String hengZhi) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("hengId", typeId);
            bundle.putString("hengZhi", hengZhi);
        }
        Log.e("=zhe==", "updateArgumentsRoom: ");
    }

    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, so hengZhi is already set when the first load sends it as
        // order_type. Resetting mMorePageNumber makes the next load-more ask for page 2.
        super.onAttach(context);
        //接收传递的参数，进行更改
        hengId = getArguments().getString("hengId");
        hengZhi = getArguments().getString("hengZhi");
        mMorePageNumber = 1;
    }

    /**
     * First load: shows a loading dialog and posts page 1 with the token header. On code 1 it
     * builds a new adapter over dlist and sets it on the list. The dialog is dismissed on both the
     * error and the response path.
     */
    private void querySubordinatesOrder() {
        LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(getActivity(),"正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://apk.service.example/v1/maker/querySubordinatesOrder").addHeader("token", uToken)
                .addParams("order_type", hengZhi)
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(context, "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("Order>>", response);
                ChuangKeOrderBean chuangKeOrderBean = new Gson().fromJson(response, ChuangKeOrderBean.class);
                // dlist is emptied before the code is checked, so a response whose code is not 1
                // leaves it empty and only shows the server message as a toast.
                dlist.clear();
                if (chuangKeOrderBean.getCode() == 1) {
                    dlist.addAll(chuangKeOrderBean.getData());
                    adapter = new BillGuanLiFragmentAdapter(context, dlist);
                    rcv_fjyb.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(context, chuangKeOrderBean.getMsg());
                }
                loadingCustomDialog.dismiss();
            }
        });


    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        OkHttpUtils.post().url("https://apk.service.example/v1/maker/querySubordinatesOrder").addHeader("token", uToken)
                .addParams("order_type", hengZhi)
                .addParams("page", mNewPageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(context, "服务器连接出错！！！");
                rl_jyb_refresh.endRefreshing();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("Order>>", response);
                ChuangKeOrderBean chuangKeOrderBean = new Gson().fromJson(response, ChuangKeOrderBean.class);
                if (chuangKeOrderBean.getCode() == 1) {
                    dlist.clear();
                    dlist.addAll(chuangKeOrderBean.getData());
                    if (adapter == null) {
                        adapter = new BillGuanLiFragmentAdapter(context, dlist);
                        rcv_fjyb.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(context, chuangKeOrderBean.getMsg());
                }
                // Set on any response, success or not, so the next load-more starts again from
                // page 2.
                mMorePageNumber = 1;
                rl_jyb_refresh.endRefreshing();

            }
        });


    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mMorePageNumber++;
        OkHttpUtils.post().url("https://apk.service.example/v1/maker/querySubordinatesOrder").addHeader("token", uToken)
                .addParams("order_type", hengZhi)
                .addParams("page", mMorePageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(context, "服务器连接出错！！！");
                mMorePageNumber--;
                rl_jyb_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("Order>>", response);
                ChuangKeOrderBean chuangKeOrderBean = new Gson().fromJson(response, ChuangKeOrderBean.class);
                if (chuangKeOrderBean.getCode() == 1) {
                    // New rows are appended after the existing ones, and the adapter is told about
                    // them only if one has already been created.
                    dlist.addAll(chuangKeOrderBean.getData());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, chuangKeOrderBean.getMsg());
                    mMorePageNumber--;
                }
                rl_jyb_refresh.endLoadingMore();

            }
        });
        return true;
    }

}
