/*
 * Shows a fuel-card recharge screen. initData reads the saved token and the isYou extra, then
 * starts two requests at once: one for banner images and one for the face values of the chosen
 * oil. The banner response fills a BGABanner, and the face-value response fills the RecyclerView
 * and the coupon list. When a row is tapped, onclick stores that row's position, price and
 * discount. The pay button only goes on to CanaryIslandsActivity once refuelPosition is 0 or more,
 * and onStop sets it back to -1.
 */
package com.bravalor.aggregation.Home.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.RefuelChongZhiAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.RefuelChongZhiBean;
import com.bravalor.aggregation.bean.ShareImgBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 加油充值
 */
public class RefuelChongZhiActivity extends BaseActivity implements View.OnClickListener, RefuelChongZhiAdapter.RefuelOnItemClickListener {

    /**
     * Face values from the latest successful response. The adapter is given this same list
     * instance, so the list is cleared and refilled rather than replaced.
     */
    private List<RefuelChongZhiBean.DataBean.FaceValueBean> shiYouList = new ArrayList<>();
    private RecyclerView rcv_rcz;
    private String uToken;
    private RefuelChongZhiAdapter adapter;
    private TextView tv_rcz_zf;
    /**
     * Index of the chosen face value, or -1 when none is chosen. Because the field is static it
     * outlives this activity instance, which is why onStop resets it.
     */
    public static int refuelPosition = -1;
    /**
     * Discount string of the tapped row. It stays null until onclick runs, and it is forwarded as
     * the changehyj extra.
     */
    private String changehyj;
    /**
     * Price string of the tapped row. It stays null until onclick runs, and it is forwarded as the
     * changePrice extra.
     */
    private String changePrice;
    /**
     * Coupons from the latest successful response, passed whole to the payment screen. The
     * Serializable cast works because the field holds an ArrayList.
     */
    private List<RefuelChongZhiBean.DataBean.CouponBean> cList = new ArrayList<>();
    /**
     * Banner entries. Each successful banner response appends to this list; the list is never
     * cleared.
     */
    List<ShareImgBean.DataBean> lbtList = new ArrayList<>();
    private BGABanner hsf_rcz_lbu;
    /**
     * "1" and "2" choose the oil value for the request and the charge type. Any other value sends
     * no face-value request and leaves charge_type empty.
     */
    private String isYou;
    /**
     * Starts empty and is replaced by the response's discount. It is also handed to each new
     * adapter.
     */
    private String deduction = "";
    private RelativeLayout rl_th;
    private TextView tv_th_rt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refuel_chong_zhi;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

        // Token from preferences, defaulting to empty. It is sent as the token header of the
        // face-value request.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        isYou = getIntent().getStringExtra("isYou");
        // Stores the extra in preferences under the same key, so other screens can read the
        // current choice.
        PreferenceUtils.setPrefString(this, "isYou", isYou);
        // The banner request runs alongside the face-value request. Each request shows and
        // dismisses its own loading dialog.
        getShareImg();
        if (isYou.equals("1")) {
            getOilFeeRecharge("Sinopec");
        } else if (isYou.equals("2")) {
            getOilFeeRecharge("CNPC");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));

        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("加油充值");
        tv_th_rt.setOnClickListener(this);

        hsf_rcz_lbu = findViewById(R.id.hsf_rcz_lbu);

        rcv_rcz = findViewById(R.id.rcv_rcz);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_rcz.setLayoutManager(manager);
        // A 10-unit divider in the transparent colour leaves space between rows without drawing a
        // line.
        rcv_rcz.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));

        tv_rcz_zf = findViewById(R.id.tv_rcz_zf);
        tv_rcz_zf.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rcz_zf://支付
                // Paying needs a selected row. A value of -1, set at start and by onStop, shows
                // the prompt toast instead.
                if (refuelPosition >= 0) {

                    // The same "1"/"2" mapping as initData, so the payment screen gets the same
                    // oil value that was requested.
                    String charge_type = "";
                    if (isYou.equals("1")) {
                        charge_type = "Sinopec";
                    } else if (isYou.equals("2")) {
                        charge_type = "CNPC";
                    }
                    Intent intent_chongzhi = new Intent(RefuelChongZhiActivity.this, CanaryIslandsActivity.class);
                    intent_chongzhi.putExtra("changePrice", changePrice);
                    intent_chongzhi.putExtra("deduction", deduction);
                    intent_chongzhi.putExtra("changehyj", changehyj);
                    intent_chongzhi.putExtra("charge_type", charge_type);
                    // Coupons travel as a Serializable extra holding the whole current coupon
                    // list.
                    intent_chongzhi.putExtra("conponList", (Serializable) cList);
                    startActivity(intent_chongzhi);
                } else {
                    ToastUtils.showToastText(RefuelChongZhiActivity.this, "请选择充值金额");
                }
                break;
            case R.id.tv_th_rt://顶部导航栏返回
                finish();
                break;
        }
    }

    @Override
    public void onclick(int position, String price, String discount) {
        refuelPosition = position;
        changePrice = price;
        changehyj = discount;
        adapter.notifyDataSetChanged();
    }

    //加油充值
    private void getOilFeeRecharge(String oil) {
        // The dialog is dismissed in onError and at the end of onResponse, whatever the response
        // code.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://apk.sample.example/v1/FuelCard/index")
                .addHeader("token", uToken)
                .addParams("oil", oil)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(RefuelChongZhiActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("oilFuelCard>>", response);
                        // A code of 1 means success. Any other code only shows the server's msg,
                        // and the list, discount and coupons keep their previous values.
                        RefuelChongZhiBean refuelChongZhiBean = new Gson().fromJson(response, RefuelChongZhiBean.class);
                        if (refuelChongZhiBean.getCode() == 1) {
                            shiYouList.clear();
                            shiYouList.addAll(refuelChongZhiBean.getData().getFace_value());

                            deduction = refuelChongZhiBean.getData().getDiscount();
                            // A new adapter is built on each success, around the shared list and
                            // the new discount. The click listener is attached to it right away.
                            adapter = new RefuelChongZhiAdapter(RefuelChongZhiActivity.this, shiYouList, deduction);
                            rcv_rcz.setAdapter(adapter);
                            adapter.setRefuelOnItemClickListener(RefuelChongZhiActivity.this);
                            adapter.notifyDataSetChanged();

                            // Coupons are replaced, not appended, so they always match the latest
                            // response.
                            cList.clear();
                            cList.addAll(refuelChongZhiBean.getData().getCoupon());

                        } else {
                            ToastUtils.showToastText(RefuelChongZhiActivity.this, refuelChongZhiBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }
    //获取轮播图
    private void getShareImg() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://apk.sample.example/v1/index/banner")
                .addParams("type", "FuelCard")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(RefuelChongZhiActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shareImg>>", response);
                        ShareImgBean shareImgBean = new Gson().fromJson(response, ShareImgBean.class);
                        if (shareImgBean.getCode() == 1) {
                            // Each banner entry becomes one FIT_XY ImageView. It shows the
                            // placeholder until Glide loads the image from the entry's URL.
                            lbtList.addAll(shareImgBean.getData());
                            List<View> views = new ArrayList<>();
                            ArrayList<String> tips = new ArrayList<>();

                            for (int i = 0; i < lbtList.size(); i++) {
                                ImageView imageView = new ImageView(RefuelChongZhiActivity.this);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                //url为图片网络地址
                                String url = lbtList.get(i).getImage();
                                Glide.with(RefuelChongZhiActivity.this)
                                        .load(url)
                                        .asBitmap()
                                        .placeholder(R.mipmap.logo_zwt_chang)
                                        .into(imageView);
                                views.add(imageView);
                            }
                            // The banner receives one view per entry and an empty tips list.
                            hsf_rcz_lbu.setData(views, null, tips);
                        } else {
                            ToastUtils.showToastText(RefuelChongZhiActivity.this, shareImgBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared selection when the screen leaves view, so a returning visit needs a
        // new tap before paying.
        refuelPosition = -1;
    }

}
