/*
 * Shows one gas station's details and lets the user pick an oil grade and a pump gun before
 * paying. initData reads the station, coordinates, prices and oil list from the launching Intent,
 * fills both grids, and starts getpay, whose response stores the auth code, platform type and
 * payment URL. Tapping a grade swaps the gun list and reprices the labels, and tapping a gun
 * records gunNo. Submit needs both a chosen gun and the payment URL, then opens WebPageTwoActivity
 * with the assembled address.
 */
package com.bravalor.aggregation.cheer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.cheer.adapter.CheersChangeQiangAdapter;
import com.bravalor.aggregation.cheer.adapter.CheersChangeYouAdapter;
import com.bravalor.aggregation.cheer.bean.PayBean;
import com.bravalor.aggregation.cheer.bean.QueryGasListBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.MapUtil;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.view.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CheersChangeActivity extends BaseActivity implements CheersChangeYouAdapter.CheersChangeYouOnItemClickListener,
        View.OnClickListener, CheersChangeQiangAdapter.CheersChangQiangOnItemClickListener {
    private TextView tv_cc_address, tv_cc_juli;
    /**
     * authCode, platformType and paymentUrl stay null until getpay gets a success response; submit
     * only checks paymentUrl.
     */
    private String baseLongitude, baseLatitude, lat, lng, uToken, uid, authCode, platformType, paymentUrl;
    private String searchPriceYfq, gasLogoBig, searchPriceOfficial, address;
    private String searchPriceGun, gasName, distance, gasId, yPosition, searchOilName;
    private TextView tv_cc_name, tv_cc_money, tv_cc_guoji, tv_cc_youqiang;
    //是否选择
    public static int youPosition = -1, qiangPosition = -1;
    private ImageView iv_cc_img;
    private RecyclerView rcv_cc_you, rcv_cc_qiang;
    private CheersChangeYouAdapter youAdapter;
    private CheersChangeQiangAdapter qiangAdapter;
    private RelativeLayout rl_th;
    //定义返回键
    private TextView tv_th_rt;
    private TextView tv_cc_submit;
    private String priceYfq, gunNo;
    List<QueryGasListBean.DataBean.OilPriceListBean> oilDateList = new ArrayList<>();
    /**
     * qList is cleared and refilled in place, never replaced, so qiangAdapter keeps working on the
     * same list object.
     */
    List<QueryGasListBean.DataBean.OilPriceListBean.GunNosBean> qList = new ArrayList<>();

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cheers_change;
    }

    @Override
    protected void initData() {
        // Uses views found in initView, such as rcv_cc_you, so those must already be bound here.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        gasId = getIntent().getStringExtra("gasId");
        distance = getIntent().getStringExtra("distance");
        address = getIntent().getStringExtra("address");
        gasLogoBig = getIntent().getStringExtra("gasLogoBig");
        gasName = getIntent().getStringExtra("gasName");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");

        searchPriceYfq = getIntent().getStringExtra("searchPriceYfq");
        searchPriceOfficial = getIntent().getStringExtra("searchPriceOfficial");
        searchPriceGun = getIntent().getStringExtra("searchPriceGun");

        baseLongitude = getIntent().getStringExtra("baseLongitude");
        yPosition = getIntent().getStringExtra("yPosition");
        baseLatitude = getIntent().getStringExtra("baseLatitude");

        searchOilName = getIntent().getStringExtra("searchOilName");
        // Unchecked cast of the serialized extra; it must be non-null, because both the adapter
        // and the get(yPosition) below use it.
        oilDateList = (List<QueryGasListBean.DataBean.OilPriceListBean>) getIntent().getSerializableExtra("oilDateList");
        youAdapter = new CheersChangeYouAdapter(this, oilDateList, searchOilName);
        rcv_cc_you.setAdapter(youAdapter);
        youAdapter.setCheersChangeYouOnItemClickListener(this);
        youAdapter.notifyDataSetChanged();
        uid = PreferenceUtils.getPrefString(this, "uid", "");

        // getpay is asynchronous, so a submit tap before its response finds paymentUrl empty and
        // shows the no-address toast.
        getpay();//支付


        Glide.with(this).load(gasLogoBig).asBitmap().placeholder(R.mipmap.icon_zwt).into(iv_cc_img);


        tv_cc_name.setText(gasName);
        tv_cc_address.setText(address);
        tv_cc_juli.setText(distance + "km");

        // parseDouble throws if any of these extras is null or not numeric.
        double youfei = Double.parseDouble(searchPriceOfficial);
        double buy = Double.parseDouble(searchPriceYfq);
        double youqiang = Double.parseDouble(searchPriceGun);

        tv_cc_money.setText("创客帮价：￥" + searchPriceYfq);

        // Going through Double.toString makes each BigDecimal hold the short decimal form, so 7.5
        // minus 6.8 prints as 0.7 rather than the double result 0.7000000000000002.
        BigDecimal b1 = new BigDecimal(Double.toString(youfei));
        BigDecimal b2 = new BigDecimal(Double.toString(buy));
        BigDecimal b3 = new BigDecimal(Double.toString(youqiang));
        tv_cc_guoji.setText("比国际价降" + b1.subtract(b2)+"元");
        tv_cc_youqiang.setText("比油站降" + b3.subtract(b2)+"元");


        qList.clear();
        // yPosition, a string extra, is parsed as an index into oilDateList. It picks the initial
        // gun list, while youPosition stays -1 until a grade is tapped.
        qList.addAll(oilDateList.get(Integer.parseInt(yPosition)).getGunNos());
        qiangAdapter = new CheersChangeQiangAdapter(this, qList);
        rcv_cc_qiang.setAdapter(qiangAdapter);
        qiangAdapter.setCheersChangQiangOnItemClickListener(this);
        qiangAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("一键加油");
        tv_th_rt.setOnClickListener(this);

        rcv_cc_you = findViewById(R.id.rcv_cc_you);
        // Grades lay out three per row; the gun grid below uses four per row.
        GridLayoutManager youManager = new GridLayoutManager(this, 3);
        rcv_cc_you.setLayoutManager(youManager);
        rcv_cc_you.addItemDecoration(new SpacesItemDecoration(10));
        rcv_cc_qiang = findViewById(R.id.rcv_cc_qiang);
        GridLayoutManager qiangManager = new GridLayoutManager(this, 4);
        rcv_cc_qiang.setLayoutManager(qiangManager);
        rcv_cc_qiang.addItemDecoration(new SpacesItemDecoration(10));
        tv_cc_submit = findViewById(R.id.tv_cc_submit);
        tv_cc_submit.setOnClickListener(this);

        iv_cc_img = findViewById(R.id.iv_cc_img);

        tv_cc_name = findViewById(R.id.tv_cc_name);
        tv_cc_money = findViewById(R.id.tv_cc_money);
        tv_cc_guoji = findViewById(R.id.tv_cc_guoji);
        tv_cc_youqiang = findViewById(R.id.tv_cc_youqiang);
        tv_cc_address = findViewById(R.id.tv_cc_address);
        tv_cc_juli = findViewById(R.id.tv_cc_juli);
        tv_cc_juli.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            case R.id.tv_cc_submit:
                // qiangPosition is reset to -1 on every grade change, so a gun must be picked
                // again after switching grades.
                if (qiangPosition < 0 || TextUtils.isEmpty(gunNo)) {
                    ToastUtils.showToastText(this, "请选择枪号");
                } else {
                    if (!TextUtils.isEmpty(paymentUrl)) {
                        // The launch is skipped when StringMyUtils.isFastClick reports true, so
                        // rapid repeat taps do not open several pages.
                        if (!StringMyUtils.isFastClick()) {
                            // Parameters are appended directly onto paymentUrl with no separator
                            // added, so the returned URL must end where the first parameter can
                            // begin.
                            String payUrl = paymentUrl + "platformType=" + platformType + "&authCode=" + authCode + "&gasId=" + gasId + "&gunNo=" + gunNo;
                            Intent intentWeb = new Intent(this, WebPageTwoActivity.class);
                            intentWeb.putExtra("webUrl", payUrl);
                            startActivity(intentWeb);
                        }
                    } else {
                        ToastUtils.showToastText(this, "无支付地址");
                    }

                }
                break;
            case R.id.tv_cc_juli:
                dialogOpenMap();
        }
    }

    @Override
    public void onclickCheer(int position, String cheerText) {
        // Tapping a grade stores its index, clears the gun choice, loads that grade's guns and
        // recomputes the price labels from the grade itself instead of the search extras.
        youPosition = position;
        youAdapter.notifyDataSetChanged();
        qiangPosition = -1;
        qList.clear();
        // position indexes oilDateList, the same list handed to youAdapter, so the two stay
        // aligned.
        qList.addAll(oilDateList.get(position).getGunNos());
        qiangAdapter.notifyDataSetChanged();

        priceYfq = oilDateList.get(position).getPriceYfq();

        double youfei = Double.parseDouble(oilDateList.get(position).getPriceOfficial());
        double buy = Double.parseDouble(priceYfq);
        double youqiang = Double.parseDouble(oilDateList.get(position).getPriceGun());

        tv_cc_money.setText("创客帮价：￥" + priceYfq);

        BigDecimal b1 = new BigDecimal(Double.toString(youfei));
        BigDecimal b2 = new BigDecimal(Double.toString(buy));
        BigDecimal b3 = new BigDecimal(Double.toString(youqiang));
        tv_cc_guoji.setText("比国际价降" + b1.subtract(b2)+"元");
        tv_cc_youqiang.setText("比油站降" + b3.subtract(b2)+"元");
    }

    @Override
    public void onclickCheerQiang(int position, String gunNo) {
        // Only this callback sets gunNo; the index and gun number arrive together from the
        // adapter.
        qiangPosition = position;
        this.gunNo = gunNo;
        qiangAdapter.notifyDataSetChanged();
    }

    /**
     * 打开地图
     */
    private void dialogOpenMap() {
        // The station's lat/lng is the destination and the base coordinates are the start; any
        // missing value makes parseDouble throw before the dialog opens.
        final double desLat = Double.parseDouble(lat);
        final double desLon = Double.parseDouble(lng);
        final double stLat = Double.parseDouble(baseLatitude);
        final double stLon = Double.parseDouble(baseLongitude);

        ActionSheetDialog dialog = new ActionSheetDialog(CheersChangeActivity.this);
        dialog.builder();
        // The sheet cannot be dismissed by back or an outside touch; only its own items or cancel
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Each map app gets an item only if installed; with none installed the sheet shows no app
        // entries.
        if (MapUtil.isGdMapInstalled()) {
            dialog.addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openGaoDeNavi(CheersChangeActivity.this, stLat, stLon, null, desLat, desLon, address);
                        }
                    });
        }
        if (MapUtil.isBaiduMapInstalled()) {
            dialog.addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openBaiDuNavi(CheersChangeActivity.this, stLat, stLon, null, desLat, desLon, address);
                        }
                    });
        }
        if (MapUtil.isTencentMapInstalled()) {
            dialog.addSheetItem("腾讯地图", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            MapUtil.openTencentMap(CheersChangeActivity.this, stLat, stLon, null, desLat, desLon, address);
                        }
                    });
        }
        dialog.show();
    }

    //获取支付信息
    private void getpay() {
        // The loading dialog is dismissed on both the error and the response path.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://api.fuelpay.example/v1/gas/payment")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(CheersChangeActivity.this, "服务器连接出错！！！");
                        // After the toast, validateInternet from BaseActivity is invoked to check
                        // connectivity.
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // A code of 1 means success; any other code shows the server message and
                        // leaves the payment fields unset, so submit later reports no payment
                        // address.
                        PayBean payBean = new Gson().fromJson(response, PayBean.class);
                        if (payBean.getCode() == 1) {
                            authCode = payBean.getData().getAuthCode();
                            platformType = payBean.getData().getPlatformType();
                            paymentUrl = payBean.getData().getPayment();
                        } else {
                            ToastUtils.showToastText(CheersChangeActivity.this, payBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the shared indexes makes the next opening start with nothing selected.
        youPosition = -1;
        qiangPosition = -1;
    }

}
