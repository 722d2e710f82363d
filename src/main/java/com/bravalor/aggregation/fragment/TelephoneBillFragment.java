/*
 * Shows one tab of prepaid-refill orders for the status held in hengZhi, fetched page by page from
 * the order list endpoint with the saved uToken as a header. onAttach must run first, because it
 * copies hengId and hengZhi from the arguments that newInstance stores. onCreateView then loads
 * page 1 behind a loading dialog and builds the adapter. The refresh layout's delegate callbacks
 * either reload page 1 or append the next page into the same billList the adapter holds. Tapping a
 * row opens the detail screen with that order's fields as extras.
 */
package com.bravalor.aggregation.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.bravalor.aggregation.activity.TelephoneBillDetailActivity;
import com.bravalor.aggregation.adapter.TelephoneBillFragmentAdapter;
import com.bravalor.aggregation.bean.TelephoneBillBean;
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
 * 话费账单：one tab of phone-bill (prepaid refill) orders, status = hengZhi ("all"/"1"/"3").
 */
public class TelephoneBillFragment extends Fragment implements TelephoneBillFragmentAdapter.TelephoneBillOnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Every request in this fragment posts to this endpoint with type set to prepaidrefill.
     */
    private static final String ORDER_LIST_URL = "https://api.example/v1/user/orderList";

    private View view;
    private Context context;
    private String uToken;
    private TelephoneBillFragmentAdapter fragmentAdapter;
    /**
     * Shared by all three loaders and by the adapter, which is handed this same list. The loaders
     * change it in place and then notify the adapter.
     */
    private List<TelephoneBillBean.DataBean> billList = new ArrayList<>();
    /**
     * Page for pull-to-refresh; it is set back to 1 before every refresh request.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page loaded by load-more. It is reset to 1 on attach and after each refresh response,
     * and incremented before each load-more request.
     */
    private int mMorePageNumber = 1;
    private String hengId;
    /**
     * Sent as the status parameter of every order request.
     */
    private String hengZhi;
    private RecyclerView rcv_ftb;
    private BGARefreshLayout rl_ftb_refresh;

    //设置传递值来识别
    public static TelephoneBillFragment newInstance(String hengId, String hengZhi) {
        TelephoneBillFragment f = new TelephoneBillFragment();
        Bundle b = new Bundle();
        b.putString("hengId", hengId);
        b.putString("hengZhi", hengZhi);
        // The arguments are read back in onAttach, which runs before onCreateView starts the first
        // request.
        f.setArguments(b);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_telephone_bill, container, false);

        // Sent as the token header; it is an empty string when nothing has been saved under
        // uToken.
        uToken = PreferenceUtils.getPrefString(context, "uToken", "");
        rcv_ftb = view.findViewById(R.id.rcv_ftb);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_ftb.setLayoutManager(lm);
        // Leaves a 10 px strip below each row, filled with color_tou_ming.
        rcv_ftb.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(context, R.color.color_tou_ming)));

        rl_ftb_refresh = view.findViewById(R.id.rl_ftb_refresh);
        rl_ftb_refresh.setDelegate(this);
        // The true argument turns on the load-more footer that drives
        // onBGARefreshLayoutBeginLoadingMore.
        rl_ftb_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(context, true));
        // First load. It relies on hengZhi having been set in onAttach.
        getuserOrderList();

        return view;
    }

    /**
     * 更新Fragment bundle传值
     */
    public void updateArgumentsBill(String typeId, String hengZhi) {
        // Only the bundle changes. The hengId and hengZhi fields are copied from it in onAttach,
        // so requests use the new values once the fragment is attached again. With no arguments
        // set, nothing is stored.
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
        hengZhi = getArguments().getString("hengZhi");
        // Restarting the counter makes the first load-more after attaching request page 2.
        mMorePageNumber = 1;
    }

    private void getuserOrderList() {
        // The dialog cannot be cancelled by the user, so both callbacks below dismiss it.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(getActivity(), "正在加载...");
        loadingCustomDialog.show();
        // Always requests page 1 and leaves both page counters unchanged.
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("type", "prepaidrefill")
                .addParams("status", hengZhi)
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
                Log.d("userOrderList>>", response);
                TelephoneBillBean userOrderList = new Gson().fromJson(response, TelephoneBillBean.class);
                // The list is cleared before the code check, so a response whose code is not 1
                // leaves billList empty and shows only the message toast.
                billList.clear();
                if (userOrderList.getCode() == 1) {
                    if (userOrderList.getData() != null) {
                        billList.addAll(userOrderList.getData());
                    }
                    // A new adapter is made on each successful initial load. Refresh and load-more
                    // only notify the adapter made here, so until it exists their rows go into
                    // billList without being shown.
                    fragmentAdapter = new TelephoneBillFragmentAdapter(context, billList);
                    rcv_ftb.setAdapter(fragmentAdapter);
                    fragmentAdapter.setTelephoneBillOnItemClickListener(TelephoneBillFragment.this);
                    fragmentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(context, userOrderList.getMsg());
                }
                loadingCustomDialog.dismiss();
            }
        });
    }

    @Override
    public void onclick(int position, int id) {
        //点击事件代码
        Intent intent = new Intent(context, TelephoneBillDetailActivity.class);
        // Extras are read from billList at the tapped position, so adapter positions must follow
        // billList order. Appending "" turns each value into a String extra.
        intent.putExtra("title", billList.get(position).getOrder_name() + "");
        intent.putExtra("phone", billList.get(position).getMobile() + "");
        intent.putExtra("out_trade_no", billList.get(position).getOrder_no() + "");
        intent.putExtra("pice_val", billList.get(position).getTotal_fee() + "");
        intent.putExtra("pay_money", billList.get(position).getPay_amount() + "");
        // Passed without the string conversion, so the extra keeps the getter's own type.
        intent.putExtra("create_time", billList.get(position).getCreate_time());
        intent.putExtra("is_pay", billList.get(position).getPay_status() + "");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh always asks for page 1 again.
        mNewPageNumber = 1;
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("type", "prepaidrefill")
                .addParams("status", hengZhi)
                .addParams("page", mNewPageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                rl_ftb_refresh.endRefreshing();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("userOrderList>>", response);
                TelephoneBillBean userOrderList = new Gson().fromJson(response, TelephoneBillBean.class);
                if (userOrderList.getCode() == 1) {
                    // Unlike the initial load, the list is cleared only on success, so a refresh
                    // that returns an error code keeps the rows already shown.
                    billList.clear();
                    if (userOrderList.getData() != null) {
                        billList.addAll(userOrderList.getData());
                    }
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, userOrderList.getMsg());
                }
                // After any response the load-more counter restarts, so the next load-more goes
                // from 1 to 2 and requests page 2.
                mMorePageNumber = 1;
                rl_ftb_refresh.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request. For example, after a refresh it goes from 1 to 2 and
        // sends page "2".
        mMorePageNumber++;
        OkHttpUtils.post().url(ORDER_LIST_URL)
                .addHeader("token", uToken)
                .addParams("type", "prepaidrefill")
                .addParams("status", hengZhi)
                .addParams("page", mMorePageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                rl_ftb_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("OrderList>>", response);
                TelephoneBillBean userOrderList = new Gson().fromJson(response, TelephoneBillBean.class);
                if (userOrderList.getCode() == 1) {
                    if (userOrderList.getData() != null) {
                        // Appends to the rows already loaded instead of replacing them.
                        billList.addAll(userOrderList.getData());
                    }
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, userOrderList.getMsg());
                }
                rl_ftb_refresh.endLoadingMore();
            }
        });
        // Returning true keeps the load-more footer active until endLoadingMore is called in
        // either callback.
        return true;
    }

}
