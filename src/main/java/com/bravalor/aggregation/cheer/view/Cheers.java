/*
 * Shows nearby fuel stations to a logged-in user. Each query posts the stored token, the device
 * coordinates, the chosen fuel grade and a page number to a remote gas-list endpoint, and Gson
 * parses the JSON reply. onResume picks between the station panel and the login prompt and runs
 * the first query. The grade dialog, the distance option and pull-to-refresh all re-query with the
 * same coordinates and the current oil_name, while load-more appends later pages to the shared
 * qlist. Tapping a station's navigation action opens a sheet of installed map apps that route from
 * the stored position to that station.
 */
package com.bravalor.aggregation.cheer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.activity.LoginActivity;
import com.bravalor.aggregation.base.BaseFragment;
import com.bravalor.aggregation.cheer.adapter.CheersAdapter;
import com.bravalor.aggregation.cheer.adapter.CheersChaiYouAdapter;
import com.bravalor.aggregation.cheer.adapter.CheersQiYouAdapter;
import com.bravalor.aggregation.cheer.adapter.CheersTianRanQiAdapter;
import com.bravalor.aggregation.cheer.bean.QueryGasListBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.MapUtil;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.view.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements the adapters' click interfaces itself, so one instance receives grade picks from all
 * three dialog grids, station navigation taps, view clicks and both refresh-layout callbacks.
 */
public class Cheers extends BaseFragment implements CheersAdapter.CheersOnItemClickListener, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, CheersQiYouAdapter.CQYOnItemClickListener, CheersChaiYouAdapter.CCYOnItemClickListener, CheersTianRanQiAdapter.CTRQOnItemClickListener {
    //刷新加载上拉下拉
    private BGARefreshLayout rl_c_refresh;
    /**
     * Only ever set to 1, so pull-to-refresh always reloads the first page.
     */
    private int mNewPageNumber = 1;
    /**
     * Number of the last page appended by load-more. queryGasList and pull-to-refresh reset it to
     * 1, so the next pull-up asks for page 2.
     */
    private int mMorePageNumber = 1;
    private LinearLayout ll_c_yes, ll_c_no, ll_c_wu;
    private TextView tv_c_login, tv_c_hao, tv_c_juli;
    private RecyclerView rcv_c;
    /**
     * Kept so the grade callbacks can cancel the picker that dialogJiaYouShow builds; each opening
     * replaces it with a new dialog.
     */
    private AlertDialog dlg;
    private Context context;
    private CheersAdapter adapter;
    private RecyclerView rcv_dcy_qy, rcv_dcy_cy, rcv_dcy_trq;
    private CheersQiYouAdapter qiYouAdapter;
    private CheersChaiYouAdapter chaiYouAdapter;
    private CheersTianRanQiAdapter tianRanQiAdapter;
    private String uToken;
    /**
     * Fuel grade sent with every query; starts as the second entry of qyList until a grade is
     * picked in the dialog.
     */
    private String oil_name = "92#";
    /**
     * Backing list handed to CheersAdapter. queryGasList and pull-to-refresh replace its contents,
     * while load-more extends it.
     */
    private List<QueryGasListBean.DataBean> qlist = new ArrayList<>();

    /**
     * Position of the picked item in each category's grid, with -1 meaning none. Each grade
     * callback sets its own index and resets the other two, so at most one category holds a
     * selection. Being public static, they outlive this instance until onDestroy clears them.
     */
    public static int changeqiyou = -1, changechaiyou = -1, changetianranqi = -1;

    private List<String> qyList = new ArrayList<>();
    private List<String> cyList = new ArrayList<>();
    private List<String> trqList = new ArrayList<>();
    private LinearLayout ll_c_biao;
    /**
     * Device position read from preferences on every onResume; used both as query coordinates and
     * as the navigation start point.
     */
    public double baseLatitude, baseLongitude;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // These three lists feed the grids in dialogJiaYouShow, and the picked string is sent
        // unchanged as oil_name.
        qyList.add("90#");
        qyList.add("92#");
        qyList.add("95#");
        qyList.add("98#");
        qyList.add("101#");

        cyList.add("-40#");
        cyList.add("-35#");
        cyList.add("-30#");
        cyList.add("-20#");
        cyList.add("-10#");
        cyList.add("0#");

        trqList.add("CNG");
        trqList.add("LNG");

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public View createRootView(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cheers, null, false);

        // Host activity cached here; the adapters and the navigation sheet are built with it.
        context = getActivity();
        ll_c_yes = v.findViewById(R.id.ll_c_yes);
        // Both login-state panels start hidden; onResume then shows exactly one of them.
        ll_c_yes.setVisibility(View.GONE);
        ll_c_no = v.findViewById(R.id.ll_c_no);
        ll_c_no.setVisibility(View.GONE);
        //展示列表
        rcv_c = v.findViewById(R.id.rcv_c);
        //92#选项
        tv_c_hao = v.findViewById(R.id.tv_c_hao);
        tv_c_hao.setOnClickListener(this);
        //距离排序选项
        tv_c_juli = v.findViewById(R.id.tv_c_juli);
        tv_c_juli.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_c.setLayoutManager(layoutManager);
        rcv_c.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.color_tou_ming)));
        rl_c_refresh = v.findViewById(R.id.rl_c_refresh);
        rl_c_refresh.setDelegate(this);
        // Registers this fragment as the delegate, so pull-down and pull-up reach the two
        // BGARefreshLayout callbacks below.
        rl_c_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

        //登录按钮
        tv_c_login = v.findViewById(R.id.tv_c_login);
        tv_c_login.setOnClickListener(this);
        ll_c_wu = v.findViewById(R.id.ll_c_wu);
        // Empty-result panel stays hidden until a successful query returns no stations.
        ll_c_wu.setVisibility(View.GONE);
        ll_c_biao = v.findViewById(R.id.ll_c_biao);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from LoginActivity with a stored token switches to
        // the list and queries at once.
        uToken = PreferenceUtils.getPrefString(getContext(), "uToken", "");
        // Coordinates are stored as strings and turned back into strings with + "" when sent.
        baseLatitude = Double.parseDouble(PreferenceUtils.getPrefString(getContext(), "appLatitude", ""));
        baseLongitude = Double.parseDouble(PreferenceUtils.getPrefString(getContext(), "appLongitude", ""));
        if (!TextUtils.isEmpty(uToken)) {
            ll_c_no.setVisibility(View.GONE);
            ll_c_yes.setVisibility(View.VISIBLE);
            // Argument order is longitude first, then latitude.
            queryGasList(baseLongitude + "", baseLatitude + "");
        } else {
            ll_c_yes.setVisibility(View.GONE);
            ll_c_no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_c_login:
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_c_hao:
                dialogJiaYouShow();
                break;
            case R.id.tv_c_juli:
                // No sort parameter is sent, so this repeats the current query unchanged.
                queryGasList(baseLongitude + "", baseLatitude + "");
                break;
            default:
                break;
        }
    }

    private void dialogJiaYouShow() {
        // A new dialog and three new adapters are built every time the picker opens.
        dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.setView(new TextView(getActivity().getApplicationContext()));
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,dialog_cheer_you.xml文件中定义view内容
        window.setContentView(R.layout.dialog_cheer_you);
        rcv_dcy_qy = window.findViewById(R.id.rcv_dcy_qy);
        // Four columns: the five petrol grades take one full row plus one item, the six diesel
        // grades four plus two, and the two gas types a single row.
        GridLayoutManager layoutManagerqy = new GridLayoutManager(context, 4);
        rcv_dcy_qy.setLayoutManager(layoutManagerqy);
        rcv_dcy_qy.addItemDecoration(new SpacesItemDecoration(10));
        qiYouAdapter = new CheersQiYouAdapter(context, qyList);
        rcv_dcy_qy.setAdapter(qiYouAdapter);
        qiYouAdapter.setcQYOnItemClickListener(this);
        qiYouAdapter.notifyDataSetChanged();

        rcv_dcy_cy = window.findViewById(R.id.rcv_dcy_cy);
        GridLayoutManager layoutManagercy = new GridLayoutManager(context, 4);
        rcv_dcy_cy.setLayoutManager(layoutManagercy);
        rcv_dcy_cy.addItemDecoration(new SpacesItemDecoration(10));
        chaiYouAdapter = new CheersChaiYouAdapter(context, cyList);
        rcv_dcy_cy.setAdapter(chaiYouAdapter);
        chaiYouAdapter.setcCYOnItemClickListener(this);
        chaiYouAdapter.notifyDataSetChanged();

        rcv_dcy_trq = window.findViewById(R.id.rcv_dcy_trq);
        GridLayoutManager layoutManagertrq = new GridLayoutManager(context, 4);
        rcv_dcy_trq.setLayoutManager(layoutManagertrq);
        rcv_dcy_trq.addItemDecoration(new SpacesItemDecoration(10));
        tianRanQiAdapter = new CheersTianRanQiAdapter(context, trqList);
        rcv_dcy_trq.setAdapter(tianRanQiAdapter);
        tianRanQiAdapter.setcTRQOnItemClickListener(this);
        tianRanQiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onclickQiYou(int position, String oilName) {
        // Clearing the other categories before recording this position keeps a single selection
        // across the three grids.
        changechaiyou = -1;
        changetianranqi = -1;
        changeqiyou = position;
        oil_name = oilName;
        tv_c_hao.setText(oilName);
        // Closes the picker, then re-fetches page 1 of the list for the new grade.
        dlg.cancel();
        queryGasList(baseLongitude + "", baseLatitude + "");
    }

    @Override
    public void onclickChaiYou(int position, String oilName) {
        changeqiyou = -1;
        changetianranqi = -1;
        changechaiyou = position;
        oil_name = oilName;
        tv_c_hao.setText(oilName);
        // Same sequence as the petrol callback, for the diesel grid.
        dlg.cancel();
        queryGasList(baseLongitude + "", baseLatitude + "");

    }

    @Override
    public void onclickTianRanQi(int position, String oilName) {
        changeqiyou = -1;
        changechaiyou = -1;
        changetianranqi = position;
        oil_name = oilName;
        tv_c_hao.setText(oilName);
        // Same sequence as the petrol callback, for the gas grid.
        dlg.cancel();
        queryGasList(baseLongitude + "", baseLatitude + "");
    }

    /**
     * -----------------------------------------------------------------------------------------------
     * ---------------查询附近加油站------------------
     */
    private void queryGasList(String lng, String lat) {
        //加载ing
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(getActivity(), "正在加载...");
        // The loading dialog is dismissed in both callbacks, including when the reply's code is
        // not 1.
        loadingCustomDialog.show();
        // Always asks for page 1, so a grade change or a distance tap restarts paging.
        OkHttpUtils.post().url("https://api.fuelstation.example/v1/gas/queryGasList")
                .addHeader("token", uToken)
                .addParams("lng", lng)
                .addParams("lat", lat)
                .addParams("oil_name", oil_name)
                .addParams("page", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-ea--", e + "");
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(getActivity(), "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("queryGasList>>", response);
                final QueryGasListBean bean = new Gson().fromJson(response, QueryGasListBean.class);
                // Only code 1 counts as success; on any other code the list and panels stay as
                // they were.
                if (bean.getCode() == 1) {
                    // Reset so the next pull-up requests page 2.
                    mMorePageNumber = 1;
                    qlist.clear();
                    qlist.addAll(bean.getData());
                    if (qlist != null && qlist.size() > 0) {
                        ll_c_wu.setVisibility(View.GONE);
                        ll_c_biao.setVisibility(View.VISIBLE);
                        // Creates a fresh adapter bound to this request's coordinates. Refresh and
                        // load-more only notify the adapter created here, so before the first
                        // successful query they update qlist without anything on screen.
                        adapter = new CheersAdapter(context, qlist, lng, lat);
                        rcv_c.setAdapter(adapter);
                        adapter.setCheersOnItemClickListener(Cheers.this);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A successful but empty reply hides the list header ll_c_biao and shows
                        // the empty panel.
                        ll_c_biao.setVisibility(View.GONE);
                        ll_c_wu.setVisibility(View.VISIBLE);
                    }
                }
                //关闭ing
                loadingCustomDialog.dismiss();
            }
        });
    }

    private void wangyeban() {
    }

    //下拉回调
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mNewPageNumber = 1;
        // Same request as queryGasList but without a loading dialog, since the refresh header
        // shows progress instead.
        OkHttpUtils.post().url("https://api.fuelstation.example/v1/gas/queryGasList")
                .addHeader("token", uToken)
                .addParams("lng", baseLongitude + "")
                .addParams("lat", baseLatitude + "")
                .addParams("oil_name", oil_name)
                .addParams("page", "" + mNewPageNumber)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(getActivity(), "服务器连接出错！！！");
                // endRefreshing runs in both callbacks so the header collapses whatever the
                // outcome.
                rl_c_refresh.endRefreshing();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("queryGasList>>", response);
                final QueryGasListBean bean = new Gson().fromJson(response, QueryGasListBean.class);
                if (bean.getCode() == 1) {
                    qlist.clear();
                    qlist.addAll(bean.getData());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a server-side failure the message from the reply is shown and qlist is
                    // left unchanged.
                    ToastUtils.showToastText(getActivity(), bean.getMsg());
                }
                // Reset even when the code is not 1, so load-more starts again from page 2.
                mMorePageNumber=1;
                rl_c_refresh.endRefreshing();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the request so it asks for the page after the last one loaded; taken
        // back when that page fails.
        mMorePageNumber++;
        //网络请求数据
        OkHttpUtils.post().url("https://api.fuelstation.example/v1/gas/queryGasList")
                .addHeader("token", uToken)
                .addParams("lng", baseLongitude + "")
                .addParams("lat", baseLatitude + "")
                .addParams("oil_name", oil_name)
                .addParams("page", "" + mMorePageNumber)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", e + "");
                ToastUtils.showToastText(getActivity(), "服务器连接出错！！！");
                // Example: after the first page mMorePageNumber is 1 and a pull-up asks for page
                // 2. If the network fails it drops back to 1, so the next pull-up asks for page 2
                // again.
                mMorePageNumber--;
                rl_c_refresh.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("queryGasList>>", response);
                final QueryGasListBean bean = new Gson().fromJson(response, QueryGasListBean.class);
                if (bean.getCode() == 1) {
                    // Appends without clearing or filtering, so the new page lands after the rows
                    // already shown.
                    qlist.addAll(bean.getData());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToastText(getActivity(), bean.getMsg());
                    // A failure code also takes the page number back, exactly like a network
                    // error.
                    mMorePageNumber--;
                }
                rl_c_refresh.endLoadingMore();
            }
        });
        // Returning true tells the layout a load is under way; endLoadingMore in both callbacks
        // ends it.
        return true;
    }

    /**
     * fragment销毁时重置所选的油品
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needed because the selection indexes are static and would otherwise carry over to the
        // next instance of this fragment.
        changechaiyou = -1;
        changetianranqi = -1;
        changeqiyou = -1;
    }

    @Override
    public void onclickCheerDaoHang(int qlistItem, String lng, String lat, final String address) {
        Log.d("===", lng + "    " + lat + "    " + address);
        // Station coordinates arrive as strings from the adapter and are parsed once for all sheet
        // items; they are final so the click listeners can capture them.
        final double dLat = Double.parseDouble(lat);
        final double dLng = Double.parseDouble(lng);
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.builder();
        // Neither the back key nor a touch outside dismisses the sheet.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // An item is added only when the matching MapUtil check reports that app as installed.
        // Each item routes from the stored base position to the parsed station coordinates,
        // labelled with the station address.
        if (MapUtil.isGdMapInstalled()) {
            dialog.addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openGaoDeNavi(getActivity(), baseLatitude, baseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        if (MapUtil.isBaiduMapInstalled()) {
            dialog.addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openBaiDuNavi(getActivity(), baseLatitude, baseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        if (MapUtil.isTencentMapInstalled()) {
            dialog.addSheetItem("腾讯地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openTencentMap(getActivity(), baseLatitude, baseLongitude, null, dLat, dLng, address);
                        }
                    });
        }
        // Shown only after all installed-app checks have added their items.
        dialog.show();
    }
}
