/*
 * Lets the user build a delivery order that can go to several platforms, in three stages: choose
 * both addresses through AddressPickupActivity results, pick a cargo type from a grid loaded from
 * the server, then ask for quotes and tick platforms before placing the order. Any change to an
 * address or to the cargo type calls clearQuotes, which drops the quote list and its adapter, so
 * ticks made before the change are thrown away. The static goodsPosition is shared with the goods
 * adapter for highlighting and is reset when the screen is created and when it is destroyed. Every
 * request sends the stored uToken as the token header and treats code 1 as success; any other code
 * shows the server's msg.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.adapter.AggregationInformationGoodsAdapter;
import com.bravalor.aggregation.Home.adapter.AggregationInformationPlatformAdapter;
import com.bravalor.aggregation.Home.bean.CreateOrderBean;
import com.bravalor.aggregation.Home.bean.OrderCalculateBean;
import com.bravalor.aggregation.Home.bean.PingtaiTwoBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.CargoTypeBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Delivery order between two addresses (no store): pickup and drop-off picked on
 * AddressPickupActivity, a cargo type (AggregationInformationGoodsAdapter), the platforms' quotes
 * (AggregationInformationPlatformAdapter, several may be ticked), then the order, which carries one
 * PingtaiTwoBean per ticked platform. No extras in.
 */
public class AggregationInformationActivity extends BaseActivity implements View.OnClickListener,
        AggregationInformationGoodsAdapter.AggregationInformationGoodsOnItemClickListener,
        AggregationInformationPlatformAdapter.AIPlatformOnItemClickListener {

    /** Selected cargo row, read by AggregationInformationGoodsAdapter; -1 = none. */
    public static int goodsPosition = -1;

    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell which of the
     * two address views the picked address belongs to.
     */
    private static final int REQUEST_SEND = 1;
    private static final int REQUEST_RECEIVE = 2;

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_ai_send;
    private TextView tv_ai_receive;
    private RecyclerView rcv_ai_goods;
    private TextView tv_ai_calculate;
    private RecyclerView rcv_ai_platform;
    private TextView tv_ai_total;
    private TextView tv_ai_submit;

    private AggregationInformationGoodsAdapter goodsAdapter;
    /**
     * Cargo types from getCargoType; the adapter holds this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<CargoTypeBean.DataBean> goodsList = new ArrayList<>();
    private AggregationInformationPlatformAdapter platformAdapter;
    /**
     * Quotes from the last successful calculate; index i here matches key i in the platform
     * adapter's tick map, which selectedCount and placeOrder both rely on.
     */
    private List<OrderCalculateBean.DataBean> platformList = new ArrayList<>();

    /**
     * Login token from preferences, or an empty string if none is stored.
     */
    private String uToken;
    /**
     * Server ids of the chosen addresses and the chosen cargo code; an empty value means not
     * chosen yet, which checkInput rejects.
     */
    private String sendAddressId = "";
    private String receiveAddressId = "";
    private String goodsBm = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_aggregation_information;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // goodsPosition is static and outlives earlier instances, so it is cleared before the
        // goods adapter first draws.
        goodsPosition = -1;
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("聚合配送");
        tv_th_rt.setOnClickListener(this);

        tv_ai_send = findViewById(R.id.tv_ai_send);
        tv_ai_send.setOnClickListener(this);
        tv_ai_receive = findViewById(R.id.tv_ai_receive);
        tv_ai_receive.setOnClickListener(this);
        tv_ai_calculate = findViewById(R.id.tv_ai_calculate);
        tv_ai_calculate.setOnClickListener(this);
        tv_ai_total = findViewById(R.id.tv_ai_total);
        tv_ai_submit = findViewById(R.id.tv_ai_submit);
        tv_ai_submit.setOnClickListener(this);

        rcv_ai_goods = findViewById(R.id.rcv_ai_goods);
        // Four cargo types per row; nested scrolling is turned off for both lists.
        rcv_ai_goods.setLayoutManager(new GridLayoutManager(this, 4));
        rcv_ai_goods.setNestedScrollingEnabled(false);
        goodsAdapter = new AggregationInformationGoodsAdapter(this, goodsList);
        goodsAdapter.setAggregationInformationGoodsOnItemClickListener(this);
        rcv_ai_goods.setAdapter(goodsAdapter);

        rcv_ai_platform = findViewById(R.id.rcv_ai_platform);
        rcv_ai_platform.setLayoutManager(new LinearLayoutManager(this));
        // The platform list gets no adapter here; one is attached only when a quote arrives, so
        // the list starts empty.
        rcv_ai_platform.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getCargoType();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_th_rt) {
            finish();
        } else if (id == R.id.tv_ai_send) {
            Intent intent = new Intent(this, AddressPickupActivity.class);
            // addressType tells the picker which side is being chosen, "1" for the sender and "2"
            // for the receiver, and each side has its own request code.
            intent.putExtra("addressType", "1");
            startActivityForResult(intent, REQUEST_SEND);
        } else if (id == R.id.tv_ai_receive) {
            Intent intent = new Intent(this, AddressPickupActivity.class);
            intent.putExtra("addressType", "2");
            startActivityForResult(intent, REQUEST_RECEIVE);
        } else if (id == R.id.tv_ai_calculate) {
            calculate();
        } else if (id == R.id.tv_ai_submit) {
            placeOrder();
        }
    }

    /**
     * Called by the goods adapter when a cargo cell is tapped: it stores the cell's index and
     * code, redraws so the adapter re-reads goodsPosition, and throws away quotes that were priced
     * for the previous cargo.
     */
    @Override
    public void onclick(int position, String bm, String name) {
        goodsPosition = position;
        goodsBm = bm;
        goodsAdapter.notifyDataSetChanged();
        clearQuotes();
    }

    /**
     * Called by the platform adapter after a tick changes; only the count text is refreshed,
     * because the ticks themselves live in the adapter's map.
     */
    @Override
    public void onclickInformation(int position) {
        showSelected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the earlier address and its quotes
        // untouched.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String text = data.getStringExtra("name") + "  " + data.getStringExtra("mobile") + "\n" + data.getStringExtra("address");
        if (requestCode == REQUEST_SEND) {
            // A missing address_id extra gives null, which TextUtils.isEmpty in checkInput treats
            // like an address that was never chosen.
            sendAddressId = data.getStringExtra("address_id");
            tv_ai_send.setText(text);
            clearQuotes();
        } else if (requestCode == REQUEST_RECEIVE) {
            receiveAddressId = data.getStringExtra("address_id");
            tv_ai_receive.setText(text);
            clearQuotes();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so that a later instance does not start with an old
        // highlight.
        goodsPosition = -1;
    }

    /** Quotes belong to the addresses and cargo they were asked for. */
    private void clearQuotes() {
        // Dropping the adapter also drops its tick map, so selectedCount falls to 0 and placeOrder
        // finds nothing ticked until calculate builds a new adapter.
        platformList.clear();
        platformAdapter = null;
        rcv_ai_platform.setAdapter(null);
        showSelected();
    }

    /**
     * Counts ticked platforms in the adapter's map and ignores keys beyond the current list.
     * Example: the map {0:true, 1:false, 4:true} with three quotes gives 1, because key 4 is out
     * of range. With no adapter the count is 0.
     */
    private int selectedCount() {
        int n = 0;
        if (platformAdapter != null) {
            for (Map.Entry<Integer, Boolean> e : platformAdapter.getMap().entrySet()) {
                if (Boolean.TRUE.equals(e.getValue()) && e.getKey() < platformList.size()) {
                    n++;
                }
            }
        }
        return n;
    }

    private void showSelected() {
        tv_ai_total.setText("已选 " + selectedCount() + " 个配送平台");
    }

    /**
     * Called once from initData to fill the cargo grid; on failure the grid stays empty and
     * checkInput keeps asking for a cargo type.
     */
    private void getCargoType() {
        OkHttpUtils.post()
                .url("https://api.example/v1/index/cargoType")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(AggregationInformationActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("cargoType>>", response);
                        CargoTypeBean cargoTypeBean = new Gson().fromJson(response, CargoTypeBean.class);
                        if (cargoTypeBean.getCode() == 1) {
                            goodsList.clear();
                            if (cargoTypeBean.getData() != null) {
                                goodsList.addAll(cargoTypeBean.getData());
                            }
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(AggregationInformationActivity.this, cargoTypeBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Shared gate for calculate and placeOrder. It checks the sender, then the receiver, then the
     * cargo, shows a toast for the first one that is missing and returns false.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(sendAddressId)) {
            ToastUtils.showToastText(this, "请选择发货地址");
            return false;
        }
        if (TextUtils.isEmpty(receiveAddressId)) {
            ToastUtils.showToastText(this, "请选择收货地址");
            return false;
        }
        if (goodsPosition < 0 || TextUtils.isEmpty(goodsBm)) {
            ToastUtils.showToastText(this, "请选择物品类型");
            return false;
        }
        return true;
    }

    private void calculate() {
        if (!checkInput()) {
            return;
        }
        // The loading dialog is dismissed in both callbacks, on success and on error.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/order/calculate")
                .addHeader("token", uToken)
                .addParams("send_address_id", sendAddressId)
                .addParams("receive_address_id", receiveAddressId)
                .addParams("goods_type", goodsBm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AggregationInformationActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("orderCalculate>>", response);
                        loadingCustomDialog.dismiss();
                        OrderCalculateBean calculateBean = new Gson().fromJson(response, OrderCalculateBean.class);
                        if (calculateBean.getCode() == 1) {
                            platformList.clear();
                            if (calculateBean.getData() != null) {
                                platformList.addAll(calculateBean.getData());
                            }
                            // A fresh adapter for each quote starts with no ticks, so selections
                            // from an earlier quote never carry over, and showSelected then
                            // reports 0.
                            platformAdapter = new AggregationInformationPlatformAdapter(AggregationInformationActivity.this, platformList);
                            platformAdapter.setaIPlatformOnItemClickListener(AggregationInformationActivity.this);
                            rcv_ai_platform.setAdapter(platformAdapter);
                            showSelected();
                            // A successful reply with no platforms still replaces the old quotes,
                            // leaving an empty list and showing a toast.
                            if (platformList.isEmpty()) {
                                ToastUtils.showToastText(AggregationInformationActivity.this, "暂无可用的配送平台");
                            }
                        } else {
                            ToastUtils.showToastText(AggregationInformationActivity.this, calculateBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Builds the platform payload from the ticked rows in list order, then posts it with the same
     * address and cargo fields that were used for the quote.
     */
    private void placeOrder() {
        if (!checkInput()) {
            return;
        }
        List<PingtaiTwoBean> chosen = new ArrayList<>();
        if (platformAdapter != null) {
            for (int i = 0; i < platformList.size(); i++) {
                // The map is keyed by Integer, so i is boxed for the lookup; an absent key gives
                // null, which Boolean.TRUE.equals treats as unticked.
                if (Boolean.TRUE.equals(platformAdapter.getMap().get(i))) {
                    OrderCalculateBean.DataBean d = platformList.get(i);
                    PingtaiTwoBean p = new PingtaiTwoBean();
                    // Each ticked quote contributes its order number, platform type and total
                    // price. With ticks on rows 0 and 2, chosen holds two beans in that order.
                    p.setOrderNumber(d.getOrder_number());
                    p.setPtype(d.getPtype());
                    p.setTotal_price(d.getTotal_price());
                    chosen.add(p);
                }
            }
        }
        // Also reached when no quote has been fetched yet, because platformAdapter is then null.
        if (chosen.isEmpty()) {
            ToastUtils.showToastText(this, "请选择配送平台");
            return;
        }
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/order/placeOrder")
                .addHeader("token", uToken)
                .addParams("send_address_id", sendAddressId)
                .addParams("receive_address_id", receiveAddressId)
                .addParams("goods_type", goodsBm)
                .addParams("platforms", new Gson().toJson(chosen))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AggregationInformationActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("placeOrder>>", response);
                        loadingCustomDialog.dismiss();
                        CreateOrderBean createOrderBean = new Gson().fromJson(response, CreateOrderBean.class);
                        if (createOrderBean.getCode() == 1) {
                            ToastUtils.showToastText(AggregationInformationActivity.this, "下单成功");
                            // On success the screen closes without passing a result back.
                            finish();
                        } else {
                            ToastUtils.showToastText(AggregationInformationActivity.this, createOrderBean.getMsg());
                        }
                    }
                });
    }
}
