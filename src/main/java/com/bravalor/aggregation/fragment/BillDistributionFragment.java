/*
 * Shows one tab of delivery orders fetched page by page with the status passed in the arguments.
 * onAttach reads the arguments before the view exists. onCreateView sets up the list and
 * pull-to-refresh layout and makes the first request, which creates the adapter over dlist.
 * Pull-down refresh replaces dlist with page 1, and load-more appends following pages. Every
 * request and the adapter share dlist, which is only cleared or appended in place. The adapter
 * exists only after the first load succeeds, so the later requests notify only when it is
 * non-null.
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
import com.bravalor.aggregation.adapter.BillDistributionFragmentAdapter;
import com.bravalor.aggregation.bean.BillDistributionBean;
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
 * 配送账单：one tab of delivery orders, status = hengZhi ("all"/"1".."5"). A row tap (inside the
 * adapter) opens BillDistributionDetailActivity.
 */
public class BillDistributionFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String ORDER_LIST_URL = "https://api.example/v1/delivery/orderList";

    private View view;
    private Context context;
    private String uToken;
    private BillDistributionFragmentAdapter fragmentAdapter;
    /**
     * Rows shown by the adapter. The same instance is kept for the fragment's life so the adapter
     * sees every change.
     */
    private List<BillDistributionBean.DataBean> dlist = new ArrayList<>();
    /**
     * Page for pull-down refresh; it is set to 1 each time.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page loaded by load-more. After the initial load it is 1, so the next load-more asks
     * for page 2. It returns to 1 after any refresh response and on attach.
     */
    private int mMorePageNumber = 1;
    private String hengId;
    /**
     * Status sent with every request, read from the arguments in onAttach.
     */
    private String hengZhi;
    private RecyclerView rcv_fbd;
    private BGARefreshLayout rl_fbd_refresh;

    //设置传递值来识别
    public static BillDistributionFragment newInstance(String hengId, String hengZhi) {
        BillDistributionFragment f = new BillDistributionFragment();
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
        view = inflater.inflate(R.layout.fragment_bill_distribution, container, false);

        // The token is read once per view creation, defaults to the empty string, and goes into
        // the token header of each request.
        uToken = PreferenceUtils.getPrefString(context, "uToken", "");
        rcv_fbd = view.findViewById(R.id.rcv_fbd);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_fbd.setLayoutManager(lm);
        rcv_fbd.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(context, R.color.color_tou_ming)));

        rl_fbd_refresh = view.findViewById(R.id.rl_fbd_refresh);
        // Registers this fragment so the layout calls the refresh and load-more methods below.
        rl_fbd_refresh.setDelegate(this);
        rl_fbd_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // Only this first load creates the adapter. Refresh and load-more before then update dlist
        // without notifying.
        getDeliveryOrderList();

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
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //接收传递的参数，进行更改
        hengId = getArguments().getString("hengId");
        // getArguments() must be non-null, as it is when the fragment comes from newInstance.
        // Because onAttach precedes onCreateView, hengZhi is set before the first request.
        hengZhi = getArguments().getString("hengZhi");
        mMorePageNumber = 1;
    }

    private void getDeliveryOrderList() {
        // A blocking dialog is used only for the initial load.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(getActivity(), "正在加载...");
        loadingCustomDialog.show();
        // The first request always asks for page 1. Unlike the coupon list, it sends no type
        // parameter.
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("status", hengZhi)
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                // The dialog is closed on a transport error as well as on a response.
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(context, "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("deliveryOrderList>>", response);
                BillDistributionBean distributionBean = new Gson().fromJson(response, BillDistributionBean.class);
                // Clearing before the code check means a code other than 1 also empties dlist.
                dlist.clear();
                // A code of 1 is taken as success; otherwise the server's message is shown.
                if (distributionBean.getCode() == 1) {
                    if (distributionBean.getData() != null) {
                        dlist.addAll(distributionBean.getData());
                    }
                    // A new adapter over the same dlist is set on each successful initial load.
                    fragmentAdapter = new BillDistributionFragmentAdapter(context, dlist);
                    rcv_fbd.setAdapter(fragmentAdapter);
                    fragmentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(context, distributionBean.getMsg());
                }
                loadingCustomDialog.dismiss();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always requests page 1.
        mNewPageNumber = 1;
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("status", hengZhi)
                .addParams("page", mNewPageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                rl_fbd_refresh.endRefreshing();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("deliveryOrderList>>", response);
                BillDistributionBean distributionBean = new Gson().fromJson(response, BillDistributionBean.class);
                if (distributionBean.getCode() == 1) {
                    // The list is cleared only on success, so a failed refresh keeps what is
                    // already shown.
                    dlist.clear();
                    if (distributionBean.getData() != null) {
                        dlist.addAll(distributionBean.getData());
                    }
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, distributionBean.getMsg());
                }
                // This runs on both branches, so after any refresh response the next load-more
                // asks for page 2.
                mMorePageNumber = 1;
                // The refresh indicator is stopped in both callbacks.
                rl_fbd_refresh.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is increased before the request and not lowered on failure, so a failed page 2
        // makes the next load-more ask for page 3.
        mMorePageNumber++;
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("status", hengZhi)
                .addParams("page", mMorePageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                rl_fbd_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("deliveryOrderList>>", response);
                BillDistributionBean distributionBean = new Gson().fromJson(response, BillDistributionBean.class);
                if (distributionBean.getCode() == 1) {
                    // New rows go after the existing ones. An absent data list adds nothing.
                    if (distributionBean.getData() != null) {
                        dlist.addAll(distributionBean.getData());
                    }
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, distributionBean.getMsg());
                }
                rl_fbd_refresh.endLoadingMore();
            }
        });
        // Returns true on every call. endLoadingMore in both callbacks closes the loading state.
        return true;
    }

}
