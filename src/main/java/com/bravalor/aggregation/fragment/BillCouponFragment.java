/*
 * Shows one tab of coupon orders fetched page by page with type "maker" and the status passed in
 * the arguments. onAttach reads the arguments. onCreateView sets up the list and pull-to-refresh
 * layout and makes the first request, which creates the adapter over dlist. Pull-down refresh
 * reloads page 1 into that list, and load-more appends the next page. All three requests share
 * dlist and the adapter, so dlist is cleared or appended in place. Refresh and load-more can only
 * notify once the first load has created the adapter.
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
import com.bravalor.aggregation.adapter.BillCouponFragmentAdapter;
import com.bravalor.aggregation.bean.QueryQuanOrderListBean;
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
 * 卡券订单：one tab of coupon (maker package) orders, status = hengZhi ("all"/"1"/"3").
 */
public class BillCouponFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String ORDER_LIST_URL = "https://api.example/v1/user/orderList";

    private View view;
    private Context context;
    private String uToken;
    private BillCouponFragmentAdapter fragmentAdapter;
    /**
     * Backing list given to the adapter. It is changed in place so the adapter keeps seeing the
     * same object.
     */
    private List<QueryQuanOrderListBean.DataBean> dlist = new ArrayList<>();
    /**
     * Page used by pull-down refresh; it is set to 1 each time.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page reached by load-more. After the first load it is 1, so two load-mores ask for
     * pages 2 and 3. A refresh or a new attach sets it back to 1.
     */
    private int mMorePageNumber = 1;
    private String hengId;
    /**
     * Status sent with every request. It is set in onAttach from the arguments.
     */
    private String hengZhi;
    private RecyclerView rcv_fbc;
    private BGARefreshLayout rl_fbc_refresh;

    //设置传递值来识别
    public static BillCouponFragment newInstance(String hengId, String hengZhi) {
        BillCouponFragment f = new BillCouponFragment();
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
        view = inflater.inflate(R.layout.fragment_bill_coupon, container, false);

        // The token is read once per view creation, defaults to the empty string, and is sent as
        // the token header on all three requests.
        uToken = PreferenceUtils.getPrefString(context, "uToken", "");
        rcv_fbc = view.findViewById(R.id.rcv_fbc);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_fbc.setLayoutManager(lm);
        rcv_fbc.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(context, R.color.color_tou_ming)));

        rl_fbc_refresh = view.findViewById(R.id.rl_fbc_refresh);
        // Makes this fragment the delegate, so the layout calls the refresh and load-more methods
        // below.
        rl_fbc_refresh.setDelegate(this);
        rl_fbc_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // Only this first load creates the adapter. Until it succeeds, refresh and load-more still
        // fill dlist but skip notifying.
        queryQuanOrderList();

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
        // getArguments() must be non-null, which holds when the fragment is built through
        // newInstance. onAttach runs before onCreateView, so hengZhi is set before the first
        // request.
        hengZhi = getArguments().getString("hengZhi");
        mMorePageNumber = 1;
    }

    private void queryQuanOrderList() {
        // Only the initial load blocks with a dialog; refresh and load-more rely on the layout's
        // own indicators.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(getActivity(), "正在加载...");
        loadingCustomDialog.show();
        // The initial request always asks for page 1 with the current status.
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("type", "maker")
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
                Log.d("quanOrderList>>", response);
                QueryQuanOrderListBean quanOrderListBean = new Gson().fromJson(response, QueryQuanOrderListBean.class);
                // dlist is cleared before the code check, so a response with any code other than 1
                // also empties it.
                dlist.clear();
                // A code of 1 is taken as success; any other code shows the server's message.
                if (quanOrderListBean.getCode() == 1) {
                    if (quanOrderListBean.getData() != null) {
                        dlist.addAll(quanOrderListBean.getData());
                    }
                    // Each successful initial load makes a new adapter over the same dlist and
                    // sets it on the RecyclerView.
                    fragmentAdapter = new BillCouponFragmentAdapter(context, dlist);
                    rcv_fbc.setAdapter(fragmentAdapter);
                    fragmentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(context, quanOrderListBean.getMsg());
                }
                loadingCustomDialog.dismiss();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always goes back to page 1.
        mNewPageNumber = 1;
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("type", "maker")
                .addParams("status", hengZhi)
                .addParams("page", mNewPageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                rl_fbc_refresh.endRefreshing();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("quanOrderList>>", response);
                QueryQuanOrderListBean quanOrderListBean = new Gson().fromJson(response, QueryQuanOrderListBean.class);
                if (quanOrderListBean.getCode() == 1) {
                    // Unlike the initial load, refresh clears only on success, so a failed refresh
                    // keeps the current rows.
                    dlist.clear();
                    if (quanOrderListBean.getData() != null) {
                        dlist.addAll(quanOrderListBean.getData());
                    }
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, quanOrderListBean.getMsg());
                }
                // This runs on both branches, so after any refresh response the next load-more
                // asks for page 2.
                mMorePageNumber = 1;
                // The refresh indicator is stopped in both callbacks so it does not keep spinning.
                rl_fbc_refresh.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request and stays advanced if the request fails. After a
        // failed page 3, the next load-more asks for page 4.
        mMorePageNumber++;
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("type", "maker")
                .addParams("status", hengZhi)
                .addParams("page", mMorePageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                rl_fbc_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("quanOrderList>>", response);
                QueryQuanOrderListBean quanOrderListBean = new Gson().fromJson(response, QueryQuanOrderListBean.class);
                if (quanOrderListBean.getCode() == 1) {
                    if (quanOrderListBean.getData() != null) {
                        // New rows are appended after the existing ones. An absent data list
                        // leaves dlist unchanged.
                        dlist.addAll(quanOrderListBean.getData());
                    }
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, quanOrderListBean.getMsg());
                }
                rl_fbc_refresh.endLoadingMore();
            }
        });
        // Returns true on every call. The loading state is closed by endLoadingMore in both
        // callbacks.
        return true;
    }

}
