/*
 * Shows a paged list of the user's fuel-card orders, filtered by sending hengZhi as the status
 * parameter. It supports pull-to-refresh and load-more, and a tap on a row opens
 * TelephoneBillDetailActivity. newInstance puts hengId and hengZhi in the arguments, onAttach
 * copies them into fields, and onCreateView sets up the list and runs the first load. All loaders
 * fill the shared billList, and the adapter reports taps back through onclick, which reads the
 * tapped row from that same list.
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
 * 加油账单
 */
public class JiaYouBillFragment extends Fragment implements TelephoneBillFragmentAdapter.TelephoneBillOnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view;
    private Context context;
    private String uToken;
    /**
     * Created by the first load, or by the first successful refresh if the first load did not
     * succeed; both paths register this fragment as its item click listener.
     */
    private TelephoneBillFragmentAdapter fragmentAdapter;
    /**
     * Rows shown by the list and read by onclick; the first load and a successful refresh replace
     * them, and load-more appends to them.
     */
    private List<TelephoneBillBean.DataBean> billList = new ArrayList<>();
    /**
     * Page sent by pull-to-refresh; it is set to 1 before each refresh and never takes another
     * value.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page asked for by load-more. It is raised before each load-more request, lowered again
     * when that request fails, and reset to 1 by onAttach and by every refresh response. Example:
     * after a refresh it is 1, a load-more asks for page 2, and a failure returns it to 1.
     */
    private int mMorePageNumber = 1;
    private String hengId;
    private String hengZhi;
    private RecyclerView rcv_fjyb;
    private BGARefreshLayout rl_jyb_refresh;

    //设置传递值来识别
    public static JiaYouBillFragment newInstance(String hengId, String hengZhi) {
        JiaYouBillFragment f = new JiaYouBillFragment();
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
        getuserOrderList();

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
        // Runs before onCreateView, so hengZhi is set before the first request sends it as status;
        // the page counter for load-more restarts at 1.
        super.onAttach(context);
        //接收传递的参数，进行更改
        hengId = getArguments().getString("hengId");
        hengZhi = getArguments().getString("hengZhi");
        mMorePageNumber = 1;
    }

    /**
     * First load: shows a loading dialog and POSTs type fuelcard, status hengZhi and page 1 with
     * the token header. On code 1 it builds a new adapter over billList and registers this
     * fragment for item clicks. The dialog is closed on both the error and the response path.
     */
    private void getuserOrderList() {
        LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(getActivity(),"正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://apk.service.example/v1/user/orderList")
                .addHeader("token", uToken).addParams("type", "fuelcard")
                .addParams("status", hengZhi).addParams("page", "1")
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
                // billList is cleared before the code is checked, so a response whose code is not
                // 1 empties it and only shows the server message.
                billList.clear();
                if (userOrderList.getCode() == 1) {
                    billList.addAll(userOrderList.getData());
                    fragmentAdapter = new TelephoneBillFragmentAdapter(context, billList);
                    rcv_fjyb.setAdapter(fragmentAdapter);
                    fragmentAdapter.setTelephoneBillOnItemClickListener(JiaYouBillFragment.this);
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
        intent.putExtra("title", billList.get(position).getOrder_name() + "");
        intent.putExtra("phone", billList.get(position).getMobile() + "");
        intent.putExtra("out_trade_no", billList.get(position).getOrder_no() + "");
        intent.putExtra("pice_val", billList.get(position).getTotal_fee() + "");
        intent.putExtra("pay_money", billList.get(position).getPay_amount() + "");
        intent.putExtra("create_time", billList.get(position).getCreate_time());
        intent.putExtra("is_pay", billList.get(position).getPay_status() + "");
        startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        OkHttpUtils.get().url("https://apk.service.example/v1/user/orderList").addHeader("token", uToken)
                .addParams("type", "fuelcard")
                .addParams("status", hengZhi)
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
                Log.d("userOrderList>>", response);
                TelephoneBillBean userOrderList = new Gson().fromJson(response, TelephoneBillBean.class);
                if (userOrderList.getCode() == 1) {
                    billList.clear();
                    billList.addAll(userOrderList.getData());
                    if (fragmentAdapter == null) {
                        fragmentAdapter = new TelephoneBillFragmentAdapter(context, billList);
                        rcv_fjyb.setAdapter(fragmentAdapter);
                        fragmentAdapter.setTelephoneBillOnItemClickListener(JiaYouBillFragment.this);
                    }
                    fragmentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToastText(context, userOrderList.getMsg());
                }
                mMorePageNumber = 1;
                rl_jyb_refresh.endRefreshing();

            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mMorePageNumber++;
        OkHttpUtils.get().url("https://apk.service.example/v1/user/orderList").addHeader("token", uToken)
                .addParams("type", "fuelcard")
                .addParams("status", hengZhi)
                .addParams("page", mMorePageNumber + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                mMorePageNumber--;
                rl_jyb_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("OrderList>>", response);
                TelephoneBillBean userOrderList = new Gson().fromJson(response, TelephoneBillBean.class);
                if (userOrderList.getCode() == 1) {
                    // Rows are appended to the end of billList, so the positions onclick receives
                    // for earlier rows still point at the same orders; the adapter is notified
                    // only if it exists.
                    billList.addAll(userOrderList.getData());
                    if (fragmentAdapter != null) {
                        fragmentAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(context, userOrderList.getMsg());
                    mMorePageNumber--;
                }
                rl_jyb_refresh.endLoadingMore();
            }
        });
        return true;
    }

}
