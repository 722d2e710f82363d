/*
 * A form for applying as a partner that collects a name, a phone number and an area chosen with a
 * three-level province/city/district wheel. The phone view in the header opens the dialer, and the
 * area view opens the picker. Submit checks that each field is non-empty and then posts all three
 * to the agentConsult endpoint. Code 1 finishes the activity, and any other code toasts the
 * server's message. A submit tap within one second of the last accepted one is ignored.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 我的 加入合伙人
 */
public class PartnerShipActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time of the last accepted submit tap, in milliseconds. Starting at 0 lets the first tap
     * always pass the check.
     */
    private long lastClickTime = 0;
    private TextView tv_t_phone;
    private EditText et_tn_name;
    private EditText et_tn_phone;
    private TextView tv_tn_area;
    private TextView tv_tn_submit;
    private String cityTxt;
    /**
     * These names are applied each time the picker opens, so it starts from these defaults rather
     * than from the previous selection.
     */
    private String defaultProvinceName = "河北省";
    private String defaultCityName = "石家庄市";
    private String defaultDistrict = "裕华区";
    /**
     * Province, city and district wheels, which means three levels are chosen.
     */
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY_DIS;
    // 三级联动效果
    CityPickerView mCityPickerView = new CityPickerView();

    @Override
    public int getLayoutId() {
        return R.layout.thepartnership;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_t_phone = findViewById(R.id.tv_t_phone);
        tv_t_phone.setOnClickListener(this);

        et_tn_name = findViewById(R.id.et_tn_name);
        et_tn_phone = findViewById(R.id.et_tn_phone);
        tv_tn_area = findViewById(R.id.tv_tn_area);
        tv_tn_area.setOnClickListener(this);
        tv_tn_submit = findViewById(R.id.tv_tn_submit);
        tv_tn_submit.setOnClickListener(this);

        // Gives the picker its context here, before any tap on the area view can call
        // showCityPicker.
        mCityPickerView.init(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_t_phone:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call, so no call permission is needed.
                intent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            case R.id.tv_tn_area:
                //初始化默认的省市区
                threeLinkage();
                break;
            case R.id.tv_tn_submit:
                long nowTime = System.currentTimeMillis();
                long timeD = nowTime - lastClickTime;
                // Only a gap strictly above 1000 ms passes. For example, if the last tap was
                // accepted at 10,000 ms, a tap at 10,800 gives 800 and is dropped, while a tap at
                // 11,200 gives 1,200 and is accepted.
                if (timeD > 1000) {
                    // The time is recorded before validation, so a tap rejected for an empty field
                    // still starts a new one-second window.
                    lastClickTime = nowTime;
                    //提交合伙人申请
                    String tnName = et_tn_name.getText().toString();
                    String tnPhone = et_tn_phone.getText().toString();
                    // Reads whatever text the area view shows, which the picker's onSelected sets.
                    String tnArea = tv_tn_area.getText().toString();
                    // Fields are checked in the order name, phone, area, and only the first empty
                    // one is reported.
                    if (!TextUtils.isEmpty(tnName)) {
                        if (!TextUtils.isEmpty(tnPhone)) {
                            if (!TextUtils.isEmpty(tnArea)) {
                                agentMessage(tnName, tnPhone, tnArea);
                            } else {
                                ToastUtils.showToastText(PartnerShipActivity.this, "请选择地址");
                            }
                        } else {
                            ToastUtils.showToastText(PartnerShipActivity.this, "请输入电话");
                        }
                    } else {
                        ToastUtils.showToastText(PartnerShipActivity.this, "请输入姓名");
                    }
                }
                break;
        }
    }

    /**
     * The config and listener are rebuilt on every tap, so the default province, city and district
     * are applied again each time.
     */
    private void threeLinkage() {
        //三级联动效果
        CityConfig cityConfig = new CityConfig.Builder()
                //没有数据给个默认的标题
                .title("选择城市")
                //可用数字限制显示item数目
                .visibleItemsCount(5)
                .province(defaultProvinceName)
                .city(defaultCityName)
                .district(defaultDistrict)
                //省份列表是否循环滚动
                .provinceCyclic(false)
                //城市列表是否循环滚动
                .cityCyclic(true)
                //地区列表是否循环滚动
                .districtCyclic(true)
                .setCityWheelType(mWheelType)
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Empty defaults keep a null level out of the text. For example, if city is null
                // the result is "Province--District".
                String provinceName = "";
                String cityName = "";
                String districtName = "";
                if (province != null) {
                    provinceName = province.getName();
                }
                if (city != null) {
                    cityName = city.getName();
                }
                if (district != null) {
                    districtName = district.getName();
                }
                // Joins the three levels with hyphens; province A, city B and district C become
                // "A-B-C".
                tv_tn_area.setText(provinceName + "-" + cityName + "-" + districtName);
            }

            @Override
            public void onCancel() {
                // Uses the picker library's own toast helper, not the app's ToastUtils.
                com.lljjcoder.style.citylist.Toast.ToastUtils.showLongToast(PartnerShipActivity.this, "已取消");
            }
        });

        mCityPickerView.showCityPicker();
    }

    /**
     * 加入合伙人
     *
     * @param name
     * @param phone
     * @param address
     */
    private void agentMessage(String name, String phone, String address) {
        // Sends only the three form fields and no token header.
        OkHttpUtils.post().url("https://api.example/v1/index/agentConsult")
                .addParams("name", name)
                .addParams("mobile", phone)
                .addParams("area", address)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged; no message is shown and the form stays
                        // open.
                        Log.d("-e--", e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("agentMessage>>", response);
                        SuccessBean successBean = new Gson().fromJson(response, SuccessBean.class);
                        if (successBean.getCode() == 1) {
                            // On success the form closes without any further message.
                            finish();
                        } else {
                            ToastUtils.showToastText(PartnerShipActivity.this, successBean.getMsg());
                        }
                    }
                });
    }
}
