/*
 * Drives a store delivery order through server calls in sequence: list the user's stores, fetch
 * quotes for the chosen store and drop-off address, then place an order with the ticked quotes.
 * shopId is set by a store tap and receiveAddressId by AddressPickupActivity's result. Changing
 * either one calls clearQuotes, so quotes must be fetched again before ordering. A new quote
 * adapter is built for each quote reply, and its getMap of row position to ticked flag is the only
 * record of which platforms were chosen. selectedCount and placeOrder both read that map within
 * the bounds of platformList.
 */
package com.bravalor.aggregation.Home.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.adapter.PeiSongPingTaiAdapter;
import com.bravalor.aggregation.Home.bean.CreateOrderBean;
import com.bravalor.aggregation.Home.bean.PingtaiTwoBean;
import com.bravalor.aggregation.Home.bean.ShopCalculateBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.StoreListAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.ShopsBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Delivery from one of the user's stores (聚合配送): pick the sending store (StoreListAdapter), pick
 * the drop-off address (AddressPickupActivity), get the platforms' quotes for the store order
 * (PeiSongPingTaiAdapter, several may be ticked), then place the order with one PingtaiTwoBean
 * per ticked platform. The store's own cargo type is used. Without a store the user goes on to
 * AggregationInformationActivity (pickup address instead of a store). No extras in.
 */
public class AggregationDistributionActivity extends BaseActivity implements View.OnClickListener,
        StoreListAdapter.StoreListOnItemClickListener,
        PeiSongPingTaiAdapter.PSPTOnItemClickListener {

    /**
     * Request code that marks AddressPickupActivity's result as the drop-off address.
     */
    private static final int REQUEST_RECEIVE = 1;

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_ad_store;
    private TextView tv_ad_store_empty;
    private TextView tv_ad_store;
    private TextView tv_ad_receive;
    private TextView tv_ad_calculate;
    private RecyclerView rcv_ad_platform;
    private TextView tv_ad_total;
    private TextView tv_ad_submit;
    private TextView tv_ad_other;

    private StoreListAdapter storeListAdapter;
    private List<ShopsBean.DataBean> storeList = new ArrayList<>();
    private PeiSongPingTaiAdapter pingTaiAdapter;
    /**
     * Shared with each PeiSongPingTaiAdapter built in calculate. It is cleared and refilled in
     * place so the adapter and the ticked-map positions keep pointing at the same rows.
     */
    private List<ShopCalculateBean.DataBean> platformList = new ArrayList<>();

    private String uToken;
    /**
     * An empty string means no store has been chosen; checkInput rejects that.
     */
    private String shopId = "";
    /**
     * An empty string means no drop-off address yet. It holds the address_id extra returned by
     * AddressPickupActivity.
     */
    private String receiveAddressId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_aggregation_distribution;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("聚合配送");
        tv_th_rt.setOnClickListener(this);

        tv_ad_store_empty = findViewById(R.id.tv_ad_store_empty);
        tv_ad_store = findViewById(R.id.tv_ad_store);
        tv_ad_receive = findViewById(R.id.tv_ad_receive);
        tv_ad_receive.setOnClickListener(this);
        tv_ad_calculate = findViewById(R.id.tv_ad_calculate);
        tv_ad_calculate.setOnClickListener(this);
        tv_ad_total = findViewById(R.id.tv_ad_total);
        tv_ad_submit = findViewById(R.id.tv_ad_submit);
        tv_ad_submit.setOnClickListener(this);
        tv_ad_other = findViewById(R.id.tv_ad_other);
        tv_ad_other.setOnClickListener(this);

        rcv_ad_store = findViewById(R.id.rcv_ad_store);
        rcv_ad_store.setLayoutManager(new LinearLayoutManager(this));
        rcv_ad_store.setNestedScrollingEnabled(false);
        rcv_ad_store.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2,
                ContextCompat.getColor(this, R.color.gray_bg)));
        storeListAdapter = new StoreListAdapter(this, storeList);
        storeListAdapter.setStoreListOnItemClickListener(this);
        rcv_ad_store.setAdapter(storeListAdapter);

        rcv_ad_platform = findViewById(R.id.rcv_ad_platform);
        rcv_ad_platform.setLayoutManager(new LinearLayoutManager(this));
        // The platform list gets no adapter here. One is attached only when a quote reply arrives.
        rcv_ad_platform.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getStores();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_th_rt) {
            finish();
        } else if (id == R.id.tv_ad_receive) {
            Intent intent = new Intent(this, AddressPickupActivity.class);
            // addressType "2" gives the picker its drop-off title.
            intent.putExtra("addressType", "2");
            startActivityForResult(intent, REQUEST_RECEIVE);
        } else if (id == R.id.tv_ad_calculate) {
            calculate();
        } else if (id == R.id.tv_ad_submit) {
            placeOrder();
        } else if (id == R.id.tv_ad_other) {
            // Opened without asking for a result, so this screen stays beneath it unchanged.
            startActivity(new Intent(this, AggregationInformationActivity.class));
        }
    }

    /** A store row was tapped: it becomes the sending store. */
    @Override
    public void onclickItem(int index, int spinkId) {
        // The adapter's id becomes shop_id, and the index picks the row whose name and address
        // fill the label.
        shopId = "" + spinkId;
        ShopsBean.DataBean store = storeList.get(index);
        tv_ad_store.setText("发货门店：" + store.getStation_name() + "\n" + store.getStation_address());
        // Any quotes on screen were priced for the previous store, so they are dropped.
        clearQuotes();
    }

    @Override
    public void onclickPingTai(int position) {
        // The tick count is recomputed from the adapter's map after every tap on a platform row.
        showSelected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current address and quotes in place.
        if (resultCode == RESULT_OK && requestCode == REQUEST_RECEIVE && data != null) {
            receiveAddressId = data.getStringExtra("address_id");
            tv_ad_receive.setText(data.getStringExtra("name") + "  " + data.getStringExtra("mobile")
                    + "\n" + data.getStringExtra("address"));
            // The quotes were priced for the previous address, so they are discarded.
            clearQuotes();
        }
    }

    /** Quotes belong to the store and address they were asked for. */
    private void clearQuotes() {
        platformList.clear();
        // Removing the adapter also removes its ticked map. After this, selectedCount gives 0 and
        // placeOrder finds nothing until calculate runs again.
        pingTaiAdapter = null;
        rcv_ad_platform.setAdapter(null);
        showSelected();
    }

    /**
     * Counts TRUE entries in the adapter's map whose key is a row that still exists. For example,
     * with three quotes and a map of {0: true, 1: false, 4: true}, key 4 is out of range and the
     * count is 1. With no adapter the count is 0.
     */
    private int selectedCount() {
        int n = 0;
        if (pingTaiAdapter != null) {
            for (Map.Entry<Integer, Boolean> e : pingTaiAdapter.getMap().entrySet()) {
                // Boolean.TRUE.equals treats a null value as not ticked, and the size check
                // ignores keys beyond the current list.
                if (Boolean.TRUE.equals(e.getValue()) && e.getKey() < platformList.size()) {
                    n++;
                }
            }
        }
        return n;
    }

    private void showSelected() {
        tv_ad_total.setText("已选 " + selectedCount() + " 个配送平台");
    }

    private void getStores() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/shop/lists")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AggregationDistributionActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shopLists>>", response);
                        loadingCustomDialog.dismiss();
                        ShopsBean shopsBean = new Gson().fromJson(response, ShopsBean.class);
                        // A reply code of 1 refills the store list; any other code shows msg and
                        // keeps the old rows.
                        if (shopsBean.getCode() == 1) {
                            storeList.clear();
                            if (shopsBean.getData() != null) {
                                storeList.addAll(shopsBean.getData());
                            }
                            storeListAdapter.notifyDataSetChanged();
                            // The empty hint appears when the user has no stores, and that is when
                            // the other-route link to AggregationInformationActivity is the way
                            // forward.
                            tv_ad_store_empty.setVisibility(storeList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            ToastUtils.showToastText(AggregationDistributionActivity.this, shopsBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Checks the store before the address, and toasts only the first missing one. Both calculate
     * and placeOrder depend on this check.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(shopId)) {
            ToastUtils.showToastText(this, "请选择发货门店");
            return false;
        }
        if (TextUtils.isEmpty(receiveAddressId)) {
            ToastUtils.showToastText(this, "请选择收货地址");
            return false;
        }
        return true;
    }

    private void calculate() {
        if (!checkInput()) {
            return;
        }
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/shop/calculate")
                .addHeader("token", uToken)
                .addParams("shop_id", shopId)
                .addParams("receive_address_id", receiveAddressId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AggregationDistributionActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shopCalculate>>", response);
                        loadingCustomDialog.dismiss();
                        // A reply code of 1 replaces the quotes; any other code shows msg and
                        // leaves the previous adapter in place.
                        ShopCalculateBean calculateBean = new Gson().fromJson(response, ShopCalculateBean.class);
                        if (calculateBean.getCode() == 1) {
                            platformList.clear();
                            if (calculateBean.getData() != null) {
                                platformList.addAll(calculateBean.getData());
                            }
                            // A fresh adapter for every reply, so ticks made on an older set of
                            // quotes never carry over to new ones.
                            pingTaiAdapter = new PeiSongPingTaiAdapter(AggregationDistributionActivity.this, platformList);
                            pingTaiAdapter.setPSPTOnItemClickListener(AggregationDistributionActivity.this);
                            rcv_ad_platform.setAdapter(pingTaiAdapter);
                            showSelected();
                            // An empty reply still installs the adapter, which leaves the count at
                            // 0, and a toast tells the user no platform is available.
                            if (platformList.isEmpty()) {
                                ToastUtils.showToastText(AggregationDistributionActivity.this, "暂无可用的配送平台");
                            }
                        } else {
                            ToastUtils.showToastText(AggregationDistributionActivity.this, calculateBean.getMsg());
                        }
                    }
                });
    }

    private void placeOrder() {
        if (!checkInput()) {
            return;
        }
        // Holds one entry per ticked quote, in the same order as the quote list.
        List<PingtaiTwoBean> chosen = new ArrayList<>();
        if (pingTaiAdapter != null) {
            for (int i = 0; i < platformList.size(); i++) {
                // The int index is autoboxed to an Integer key. A row with no entry in the map
                // returns null and counts as not ticked.
                if (Boolean.TRUE.equals(pingTaiAdapter.getMap().get(i))) {
                    ShopCalculateBean.DataBean d = platformList.get(i);
                    PingtaiTwoBean p = new PingtaiTwoBean();
                    // Copies the quote's order number, platform type and total price. For example,
                    // with rows 0 and 2 of three quotes ticked, two beans are sent, for row 0 and
                    // then row 2.
                    p.setOrderNumber(d.getOrder_number());
                    p.setPtype(d.getPtype());
                    p.setTotal_price(d.getTotal_price());
                    chosen.add(p);
                }
            }
        }
        // This also catches the case where quotes were never fetched or were cleared, because the
        // adapter is then null.
        if (chosen.isEmpty()) {
            ToastUtils.showToastText(this, "请选择配送平台");
            return;
        }
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/shop/placeOrder")
                .addHeader("token", uToken)
                .addParams("shop_id", shopId)
                .addParams("receive_address_id", receiveAddressId)
                .addParams("platforms", new Gson().toJson(chosen))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AggregationDistributionActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shopPlaceOrder>>", response);
                        loadingCustomDialog.dismiss();
                        CreateOrderBean createOrderBean = new Gson().fromJson(response, CreateOrderBean.class);
                        // Only code 1 counts as placed. Any other code shows msg and keeps the
                        // quotes and ticks, so the user can submit again.
                        if (createOrderBean.getCode() == 1) {
                            ToastUtils.showToastText(AggregationDistributionActivity.this, "下单成功");
                            // Closes without setting a result.
                            finish();
                        } else {
                            ToastUtils.showToastText(AggregationDistributionActivity.this, createOrderBean.getMsg());
                        }
                    }
                });
    }
}
