/*
 * Collects a new store's details, checks them and posts them to the shop-add endpoint. initData
 * reads the saved token and loads the cargo types into a four-column grid. Tapping a cargo type
 * records its row in the static goodsPosition, which the adapter reads to highlight the row, and
 * its id in goodsBm. The address line opens the map picker for a result, and onActivityResult
 * copies the coordinates, city, district and place text into fields that submit later sends. Only
 * a reply code of 1 from the add call sets RESULT_OK and closes the screen.
 */
package com.bravalor.aggregation.Home.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.adapter.AggregationInformationGoodsStoreAdapter;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.activity.MapAddressInformationActivity;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.CargoTypeBean;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.Tools;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Create a store (门店): name, contact, phone, location picked on MapAddressInformationActivity
 * (mapWhere "1"), house number, and the store's cargo type. No extras in; on success it finishes
 * with RESULT_OK.
 */
public class AddStoreActivity extends BaseActivity implements View.OnClickListener,
        AggregationInformationGoodsStoreAdapter.AIGSOnItemClickListener {

    /** Selected cargo row, read by AggregationInformationGoodsStoreAdapter; -1 = none. */
    public static int goodsPosition = -1;

    /**
     * Request code that onActivityResult checks, so only the map picker's result fills the
     * location fields.
     */
    private static final int REQUEST_MAP = 1;

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private EditText et_as_name;
    private EditText et_as_contact;
    private EditText et_as_phone;
    private TextView tv_as_address;
    private EditText et_as_detail;
    private RecyclerView rcv_as_goods;
    private TextView tv_as_submit;

    private AggregationInformationGoodsStoreAdapter goodsAdapter;
    private List<CargoTypeBean.DataBean> goodsList = new ArrayList<>();
    private String uToken;
    /**
     * Starts empty so that submit rejects the form until a cargo type has been tapped.
     */
    private String goodsBm = "";

    // from MapAddressInformationActivity
    private String jingdu, weidu, chengshi, chengshiCode, district, weizhi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_store;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A static field keeps its value after an earlier instance of this screen is gone.
        // Resetting it here stops the grid from highlighting a row picked on that earlier screen.
        goodsPosition = -1;
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("创建门店");
        tv_th_rt.setOnClickListener(this);

        et_as_name = findViewById(R.id.et_as_name);
        et_as_contact = findViewById(R.id.et_as_contact);
        et_as_phone = findViewById(R.id.et_as_phone);
        tv_as_address = findViewById(R.id.tv_as_address);
        tv_as_address.setOnClickListener(this);
        et_as_detail = findViewById(R.id.et_as_detail);
        tv_as_submit = findViewById(R.id.tv_as_submit);
        tv_as_submit.setOnClickListener(this);

        rcv_as_goods = findViewById(R.id.rcv_as_goods);
        // Four cargo types per grid row.
        rcv_as_goods.setLayoutManager(new GridLayoutManager(this, 4));
        goodsAdapter = new AggregationInformationGoodsStoreAdapter(this, goodsList);
        goodsAdapter.setaIGSOnItemClickListener(this);
        rcv_as_goods.setAdapter(goodsAdapter);
    }

    @Override
    protected void initData() {
        // The token falls back to an empty string if none was saved. It is still sent as the token
        // header on every call below.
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
        } else if (id == R.id.tv_as_address) {
            Intent intent = new Intent(this, MapAddressInformationActivity.class);
            // This screen passes mapWhere "1" to the picker, while AddressPickupActivity passes
            // "2".
            intent.putExtra("mapWhere", "1");
            startActivityForResult(intent, REQUEST_MAP);
        } else if (id == R.id.tv_as_submit) {
            submit();
        }
    }

    @Override
    public void onclickGoods(int position, String id, String name) {
        // The position drives the highlight and the id becomes goods_type on submit; the name is
        // ignored. notifyDataSetChanged redraws every row, which clears the highlight on the
        // previously picked row.
        goodsPosition = position;
        goodsBm = id;
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an unrelated result leaves any earlier location untouched.
        if (requestCode == REQUEST_MAP && resultCode == RESULT_OK && data != null) {
            jingdu = data.getStringExtra("jingdu");
            weidu = data.getStringExtra("weidu");
            chengshi = data.getStringExtra("chengshi");
            chengshiCode = data.getStringExtra("chengshiCode");
            district = data.getStringExtra("district");
            weizhi = data.getStringExtra("weizhi");
            // All six fields are overwritten by the extras, even null ones, but the label changes
            // only when a place text came back.
            if (weizhi != null) {
                tv_as_address.setText(weizhi);
            }
        }
    }

    private void getCargoType() {
        OkHttpUtils.post()
                .url("https://api.example/v1/index/cargoType")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(AddStoreActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("cargoType>>", response);
                        // A reply code of 1 means success; any other code shows the server's msg
                        // and leaves the grid as it was.
                        CargoTypeBean cargoTypeBean = new Gson().fromJson(response, CargoTypeBean.class);
                        if (cargoTypeBean.getCode() == 1) {
                            // The list object is shared with the adapter, so it is cleared and
                            // refilled in place rather than replaced. A reply with null data
                            // leaves an empty grid.
                            goodsList.clear();
                            if (cargoTypeBean.getData() != null) {
                                goodsList.addAll(cargoTypeBean.getData());
                            }
                            goodsAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(AddStoreActivity.this, cargoTypeBean.getMsg());
                        }
                    }
                });
    }

    private void submit() {
        // Values are trimmed, so a field holding only spaces counts as empty below.
        String name = et_as_name.getText().toString().trim();
        String contact = et_as_contact.getText().toString().trim();
        String phone = et_as_phone.getText().toString().trim();
        String detail = et_as_detail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastText(this, "请输入门店名称");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToastText(this, "请输入联系人");
            return;
        }
        // The phone format rule lives in Tools.isMobile. The house-number field is never checked,
        // so an empty one is sent as "".
        if (!Tools.isMobile(phone)) {
            ToastUtils.showToastText(this, "请输入正确的手机号码");
            return;
        }
        // The literal text "null" is also rejected. jingdu is set only by a map result, so this
        // forces a pick on the map before submitting.
        if (TextUtils.isEmpty(weizhi) || "null".equals(weizhi) || TextUtils.isEmpty(jingdu)) {
            ToastUtils.showToastText(this, "请选择门店地址");
            return;
        }
        // Both the row and the id must be set, and both are set together in onclickGoods.
        if (goodsPosition < 0 || TextUtils.isEmpty(goodsBm)) {
            ToastUtils.showToastText(this, "请选择物品类型");
            return;
        }
        // The dialog is declared final so both callbacks can dismiss it, whether the request fails
        // or succeeds.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        // Each value concatenated with "" is sent as a String; a null field becomes the text
        // "null".
        OkHttpUtils.post()
                .url("https://api.example/v1/shop/add")
                .addHeader("token", uToken)
                .addParams("station_name", name)
                .addParams("contact_name", contact)
                .addParams("mobile", phone)
                .addParams("station_address", weizhi)
                .addParams("address_detail", detail)
                .addParams("lng", "" + jingdu)
                .addParams("lat", "" + weidu)
                .addParams("city", "" + chengshi)
                .addParams("city_code", "" + chengshiCode)
                .addParams("district", "" + district)
                .addParams("goods_type", goodsBm)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AddStoreActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shopAdd>>", response);
                        loadingCustomDialog.dismiss();
                        SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
                        // Only code 1 counts as created. Any other code leaves the form filled in
                        // so the user can correct it and submit again.
                        if (successBean.getCode() == 1) {
                            ToastUtils.showToastText(AddStoreActivity.this, "门店创建成功");
                            // No data is attached; the caller learns only that a store was
                            // created.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showToastText(AddStoreActivity.this, successBean.getMsg());
                        }
                    }
                });
    }
}
