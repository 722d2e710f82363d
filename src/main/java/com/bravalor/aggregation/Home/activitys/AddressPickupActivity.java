/*
 * Lets the user choose a saved address or create a new one, and hands whichever is chosen back to
 * the caller through backWith. initData loads the saved list with the stored token, and tapping a
 * row returns that address at once. For a new address, the map picker fills the location fields in
 * onActivityResult. addAddress then checks those fields with the typed name and phone, posts them,
 * and on success returns the server-assigned id. Both return paths put the same four String extras
 * and finish, so a caller reads one format either way.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.adapter.CommonAddressAdapter;
import com.bravalor.aggregation.Home.bean.AddAddressBean;
import com.bravalor.aggregation.Home.bean.AddressListBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.activity.MapAddressInformationActivity;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.Tools;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Pick the pickup or drop-off address of a delivery order, started for result. A saved address is
 * chosen from the list (CommonAddressAdapter); a new one is placed on MapAddressInformationActivity
 * (mapWhere "2"), completed with house number, name and phone, saved on the server, and used.
 * Extra in: addressType ("1" = 发货/pickup, "2" = 收货/drop-off; only the title depends on it).
 * Result (RESULT_OK): address_id, name, mobile, address (all String).
 */
public class AddressPickupActivity extends BaseActivity implements View.OnClickListener,
        CommonAddressAdapter.CAOnOnItemClickListener {

    /**
     * Request code that ties the map picker's result to the location fields.
     */
    private static final int REQUEST_MAP = 1;

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_ap_map;
    private EditText et_ap_detail;
    private EditText et_ap_name;
    private EditText et_ap_phone;
    private TextView tv_ap_save;
    private RecyclerView rcv_ap;
    private TextView tv_ap_empty;

    private CommonAddressAdapter addressAdapter;
    /**
     * Shared with CommonAddressAdapter, so getAddressList refills this same list in place and then
     * notifies the adapter.
     */
    private List<AddressListBean.ListBean> addressList = new ArrayList<>();
    private String uToken;

    // from MapAddressInformationActivity
    private String jingdu, weidu, chengshi, chengshiCode, district, weizhi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_pickup;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the title depends on this extra. Any value other than "1" or "2", or a missing
        // extra, gives the generic title.
        String addressType = getIntent().getStringExtra("addressType");
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        if ("1".equals(addressType)) {
            tv_th_rt.setText("发货地址");
        } else if ("2".equals(addressType)) {
            tv_th_rt.setText("收货地址");
        } else {
            tv_th_rt.setText("选择地址");
        }
        tv_th_rt.setOnClickListener(this);

        tv_ap_map = findViewById(R.id.tv_ap_map);
        tv_ap_map.setOnClickListener(this);
        et_ap_detail = findViewById(R.id.et_ap_detail);
        et_ap_name = findViewById(R.id.et_ap_name);
        et_ap_phone = findViewById(R.id.et_ap_phone);
        tv_ap_save = findViewById(R.id.tv_ap_save);
        tv_ap_save.setOnClickListener(this);
        tv_ap_empty = findViewById(R.id.tv_ap_empty);

        rcv_ap = findViewById(R.id.rcv_ap);
        rcv_ap.setLayoutManager(new LinearLayoutManager(this));
        rcv_ap.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 20,
                ContextCompat.getColor(this, R.color.color_tou_ming)));
        addressAdapter = new CommonAddressAdapter(this, addressList);
        addressAdapter.setcAOnOnItemClickListener(this);
        rcv_ap.setAdapter(addressAdapter);
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getAddressList();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_th_rt) {
            finish();
        } else if (id == R.id.tv_ap_map) {
            Intent intent = new Intent(this, MapAddressInformationActivity.class);
            // The picker receives mapWhere "2" from this screen, where AddStoreActivity sends "1".
            intent.putExtra("mapWhere", "2");
            startActivityForResult(intent, REQUEST_MAP);
        } else if (id == R.id.tv_ap_save) {
            addAddress();
        }
    }

    /** A saved address was tapped: hand it back. */
    @Override
    public void onClickCA(int position, int id) {
        // The row's data comes from addressList by position, but address_id is the id the adapter
        // passes in. A null house number becomes "" so that the text "null" is not appended. The
        // two parts are joined with no separator, so "A路1号" and "3单元" give "A路1号3单元".
        AddressListBean.ListBean bean = addressList.get(position);
        String detail = bean.getAddress_detail() == null ? "" : bean.getAddress_detail();
        backWith("" + id, bean.getName(), bean.getMobile(), bean.getAddress() + detail);
    }

    /**
     * Puts every value as a String extra, sets the result, then finishes. A caller receives the
     * result only if it started this screen for a result.
     */
    private void backWith(String addressId, String name, String mobile, String address) {
        Intent intent = new Intent();
        intent.putExtra("address_id", addressId);
        intent.putExtra("name", name);
        intent.putExtra("mobile", mobile);
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous location and label as they were.
        if (requestCode == REQUEST_MAP && resultCode == RESULT_OK && data != null) {
            jingdu = data.getStringExtra("jingdu");
            weidu = data.getStringExtra("weidu");
            chengshi = data.getStringExtra("chengshi");
            chengshiCode = data.getStringExtra("chengshiCode");
            district = data.getStringExtra("district");
            weizhi = data.getStringExtra("weizhi");
            // The location fields are always overwritten, but the label changes only when a place
            // text came back.
            if (weizhi != null) {
                tv_ap_map.setText(weizhi);
            }
        }
    }

    private void getAddressList() {
        // The dialog stays up until one of the callbacks dismisses it.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/address/lists")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AddressPickupActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("addressList>>", response);
                        loadingCustomDialog.dismiss();
                        // A reply code of 1 means success; any other code shows msg and keeps the
                        // current list.
                        AddressListBean addressListBean = new Gson().fromJson(response, AddressListBean.class);
                        if (addressListBean.getCode() == 1) {
                            addressList.clear();
                            if (addressListBean.getList() != null) {
                                addressList.addAll(addressListBean.getList());
                            }
                            addressAdapter.notifyDataSetChanged();
                            // The empty hint shows whenever the list ends up empty, including when
                            // the reply carried a null list.
                            tv_ap_empty.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
                        } else {
                            ToastUtils.showToastText(AddressPickupActivity.this, addressListBean.getMsg());
                        }
                    }
                });
    }

    private void addAddress() {
        // These are final because the response callback uses them to build the returned address.
        final String detail = et_ap_detail.getText().toString().trim();
        final String name = et_ap_name.getText().toString().trim();
        final String phone = et_ap_phone.getText().toString().trim();
        // The location is checked first and needs both a place text and a longitude from the
        // picker. The house number is optional.
        if (TextUtils.isEmpty(weizhi) || "null".equals(weizhi) || TextUtils.isEmpty(jingdu)) {
            ToastUtils.showToastText(this, "请选择位置");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastText(this, "请输入联系人");
            return;
        }
        // The phone format rule belongs to Tools.isMobile.
        if (!Tools.isMobile(phone)) {
            ToastUtils.showToastText(this, "请输入正确的手机号码");
            return;
        }
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        // Null location values are sent as the text "null" because of the "" concatenation.
        OkHttpUtils.post()
                .url("https://api.example/v1/address/add")
                .addHeader("token", uToken)
                .addParams("name", name)
                .addParams("mobile", phone)
                .addParams("address", weizhi)
                .addParams("address_detail", detail)
                .addParams("lng", "" + jingdu)
                .addParams("lat", "" + weidu)
                .addParams("city", "" + chengshi)
                .addParams("city_code", "" + chengshiCode)
                .addParams("district", "" + district)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AddressPickupActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("addressAdd>>", response);
                        loadingCustomDialog.dismiss();
                        AddAddressBean addAddressBean = new Gson().fromJson(response, AddAddressBean.class);
                        // The new address's id is required because it is what the caller receives.
                        // A code of 1 with no data falls through to the message toast.
                        if (addAddressBean.getCode() == 1 && addAddressBean.getData() != null) {
                            // Returns the values typed on this screen rather than anything echoed
                            // by the server. The address is place text plus house number, joined
                            // the same way as in onClickCA.
                            backWith("" + addAddressBean.getData().getId(), name, phone, weizhi + detail);
                        } else {
                            ToastUtils.showToastText(AddressPickupActivity.this, addAddressBean.getMsg());
                        }
                    }
                });
    }
}
