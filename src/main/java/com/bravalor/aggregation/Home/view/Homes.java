/*
 * Home tab fragment that shows an image banner, a scrolling line of notice titles and entry points
 * to several services. Preferences supply the user id and city in initView, and onResume reads the
 * id again, so a login finished elsewhere unlocks the entries when the tab returns. initData fires
 * two POST requests whose callbacks fill the notice text banner and the image banner, which relies
 * on createRootView having found those views first. Each service click goes to LoginActivity while
 * the stored uid is empty, and otherwise opens its screen or a choice dialog.
 */
package com.bravalor.aggregation.Home.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.Home.activitys.AddStoreActivity;
import com.bravalor.aggregation.Home.activitys.AggregationDistributionActivity;
import com.bravalor.aggregation.Home.activitys.DaiJiaActivity;
import com.bravalor.aggregation.Home.activitys.InformActivity;
import com.bravalor.aggregation.Home.activitys.RechargeActivity;
import com.bravalor.aggregation.Home.activitys.RefuelChongZhiActivity;
import com.bravalor.aggregation.Home.activitys.TakeTaxiActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.Theaggregation.activity.CouponActivity;
import com.bravalor.aggregation.activity.HouseMovingActivity;
import com.bravalor.aggregation.activity.LoginActivity;
import com.bravalor.aggregation.activity.PartnerShipActivity;
import com.bravalor.aggregation.base.BaseFragment;
import com.bravalor.aggregation.bean.AppHomeIndexBean;
import com.bravalor.aggregation.bean.ShareImgBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Homes extends BaseFragment implements View.OnClickListener {
    private View mHome;

    private LinearLayout ll_h_jy;
    private LinearLayout ll_h_cz;
    private TextBannerView text_gund;
    private TextView tv_h_dc, tv_h_ps, tv_h_dj, tv_h_bj;

    private MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;
    private ImageView iv_h_hhr;
    private Banner banners;
    private TextView tv_h_ck;
    private BGABanner banner_h_lbt;

    /**
     * Notice entries from the latest successful index response; cleared before each refill so
     * repeated loads do not duplicate them.
     */
    private List<AppHomeIndexBean.DataBean.NoticeBean> ggList = new ArrayList<>();
    /**
     * Banner entries from the banner request; the banner pages are built from everything this list
     * holds after addAll.
     */
    private List<ShareImgBean.DataBean> lbtList = new ArrayList<>();

    /**
     * An empty value means no signed-in user; onClick relies on that to route to LoginActivity.
     */
    private String uid;
    private String isStore;
    private String appCity;
    private TextView tv_h_city;

    /**
     * Both request callbacks write to views found in createRootView, so those views must exist before
     * a response arrives.
     */
    @Override
    protected void initData() {
        appHomeIndex();
        getShareImg();
    }

    @Override
    protected void initView() {
        // Each value falls back to an empty string when its preference is missing.
        uid = PreferenceUtils.getPrefString(getContext(), "uid", "");
        isStore = PreferenceUtils.getPrefString(getContext(), "whithCost", "");
        appCity = PreferenceUtils.getPrefString(getContext(), "appCity", "");
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public View createRootView(Bundle savedInstanceState) {
        // Inflated without a parent, so attributes prefixed layout_ on the layout's root are not
        // applied.
        mHome = LayoutInflater.from(getContext()).inflate(R.layout.homes, null, false);

        ll_h_jy = mHome.findViewById(R.id.ll_h_jy);
        ll_h_cz = mHome.findViewById(R.id.ll_h_cz);
        text_gund = mHome.findViewById(R.id.text_gund);
        tv_h_dc = mHome.findViewById(R.id.tv_h_dc);
        tv_h_ps = mHome.findViewById(R.id.tv_h_ps);
        tv_h_dj = mHome.findViewById(R.id.tv_h_dj);
        tv_h_bj = mHome.findViewById(R.id.tv_h_bj);
        iv_h_hhr = mHome.findViewById(R.id.iv_h_hhr);
        tv_h_city = mHome.findViewById(R.id.tv_h_city);
        // Shows the city read from preferences in initView; nothing later in this class updates
        // the text.
        tv_h_city.setText(appCity);
        // Any notice tap opens the notice list with isWhereArticle set to notice; the tapped text
        // and position are not passed on.
        text_gund.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                Intent intent = new Intent(getContext(), InformActivity.class);
                intent.putExtra("isWhereArticle","notice");
                startActivity(intent);
            }
        });
        // All these views share this fragment's onClick, which dispatches on the view id.
        ll_h_jy.setOnClickListener(this);
        ll_h_cz.setOnClickListener(this);
        tv_h_dc.setOnClickListener(this);
        tv_h_ps.setOnClickListener(this);
        tv_h_dj.setOnClickListener(this);
        tv_h_bj.setOnClickListener(this);
        iv_h_hhr.setOnClickListener(this);

        banner_h_lbt = mHome.findViewById(R.id.banner_h_lbt);

        tv_h_ck = mHome.findViewById(R.id.tv_h_ck);
        tv_h_ck.setOnClickListener(this);

        return mHome;
    }

    @Override
    public void onClick(View v) {

        // Every case except the partner image checks uid first and sends a signed-out user to
        // LoginActivity instead.
        switch (v.getId()) {
            case R.id.iv_h_hhr:
                startActivity(new Intent(getContext(), PartnerShipActivity.class));
                break;
            case R.id.ll_h_jy:
                //加油
                if(!TextUtils.isEmpty(uid)) {
                    dialogJiaYouShow();
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.ll_h_cz:
                //充值
                if(!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getContext(), RechargeActivity.class));
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_h_dc:
                //打车
                if(!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getContext(), TakeTaxiActivity.class));
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_h_ps:
                //配送
                if(!TextUtils.isEmpty(uid)) {
                    dialogMenDian();
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_h_dj:
                //代驾
                if(!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getContext(), DaiJiaActivity.class));
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_h_bj:
                //搬家
                if(!TextUtils.isEmpty(uid)) {
                    startActivity(new Intent(getContext(), HouseMovingActivity.class));
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_h_ck:
                //查看优惠券
                if(!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(getContext(), CouponActivity.class);
                    // Passes couponId as the fixed string "3" to the coupon screen.
                    intent.putExtra("couponId", "3");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;

        }
    }

    /**
     * Requests the home banner images; on code 1 it makes one stretched ImageView per entry and
     * hands them to banner_h_lbt as its pages.
     */
    private void getShareImg() {
        OkHttpUtils.post()
                .url("https://api.example/v1/index/banner")
                .addParams("type", "home")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        // The tab may have been left (detached, no context) before the answer came.
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtils.showToastText(getContext(), "轮播图服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shareImg>>", response);
                        if (getContext() == null) {
                            return;
                        }
                        ShareImgBean shareImgBean = new Gson().fromJson(response, ShareImgBean.class);
                        // Any other code leaves the banner as it was, with no message shown.
                        if (shareImgBean.getCode() == 1) {
                            lbtList.addAll(shareImgBean.getData());
                            List<View> views = new ArrayList<>();
                            ArrayList<String> tips = new ArrayList<>();
                            for (int i = 0; i < lbtList.size(); i++) {
                                ImageView imageView = new ImageView(getContext());
                                // FIT_XY stretches every image to the page size without keeping
                                // its aspect ratio.
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                Glide.with(getContext())
                                        .load(lbtList.get(i).getImage())
                                        .asBitmap()
                                        .placeholder(R.mipmap.logo_zwt_chang)
                                        .into(imageView);
                                views.add(imageView);
                            }
                            // The views become the pages, the model list is null and tips is an
                            // empty list.
                            banner_h_lbt.setData(views, null, tips);
                        }
                    }
                });
    }

    /**
     * Offers store creation; either button leads on, the positive one to AddStoreActivity and the
     * negative one to AggregationDistributionActivity.
     */
    private void dialogMenDian() {

        new AlertDialog(getActivity()).builder().setTitle("创建门店")
                .setMsg("创建门店后享受更多的运力和优惠")
                .setPositiveButton("立刻创建", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AddStoreActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("稍后再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AggregationDistributionActivity.class);
                startActivity(intent);
            }
        }).show();

    }

    private void dialogJiaYouShow() {

        // Uses the platform AlertDialog with a custom window layout rather than the library dialog
        // used in dialogMenDian.
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(getActivity()).create();

        dlg.setView(new TextView(getActivity().getApplicationContext()));
        dlg.show();
        Window window = dlg.getWindow();
        // The content view is replaced only after show(), because AlertDialog installs its own
        // layout when first shown and would overwrite content set earlier.
        window.setContentView(R.layout.dialog_jiayou_two);
        TextView tv_djyt_one = window.findViewById(R.id.tv_djyt_one);
        TextView tv_djyt_two = window.findViewById(R.id.tv_djyt_two);
        // Both options start RefuelChongZhiActivity and differ only in the isYou extra, "2" here
        // and "1" below, then cancel the dialog.
        tv_djyt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RefuelChongZhiActivity.class);
                intent.putExtra("isYou", "2");
                startActivity(intent);
                dlg.cancel();
            }
        });
        tv_djyt_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RefuelChongZhiActivity.class);
                intent.putExtra("isYou", "1");
                startActivity(intent);
                dlg.cancel();
            }
        });
    }

    //查询首页数据
    private void appHomeIndex() {
        // The loading dialog is shown before the request and dismissed in both callbacks.
        LoadingCustomDialog loadings = new LoadingCustomDialog(getActivity(), "正在加载...");
        loadings.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("==e==", e + "");
                        // Dismissed before the detach check so the dialog closes even when no
                        // toast can be shown.
                        loadings.dismiss();
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showToastText(getActivity(), "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("appHomeIndex>>", response);
                        AppHomeIndexBean appHomeIndexBean = new Gson().fromJson(response, AppHomeIndexBean.class);
                        if (appHomeIndexBean.getCode() == 1) {
                            // Only a code 1 response clears the notices; with a null or empty
                            // notice list the text banner keeps whatever data it had.
                            ggList.clear();
                            if (appHomeIndexBean.getData().getNotice() != null && appHomeIndexBean.getData().getNotice().size() > 0) {
                                ggList.addAll(appHomeIndexBean.getData().getNotice());

                                // Titles keep the server's notice order, so text banner position i
                                // matches ggList entry i.
                                List<String> strings = new ArrayList<>();
                                for (int i = 0; i < appHomeIndexBean.getData().getNotice().size(); i++) {
                                    strings.add(appHomeIndexBean.getData().getNotice().get(i).getTitle());
                                }
                                text_gund.setDatas(strings);
                            }
                        }
                        // Dismissed for every parsed response, whatever its code.
                        loadings.dismiss();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the text animation here and stopping it in onStop keeps it running only between
        // resume and stop.
        text_gund.startViewAnimator();
        // Re-reading uid lets a login completed in LoginActivity take effect when this tab
        // resumes.
        uid = PreferenceUtils.getPrefString(getContext(), "uid", "");
    }

    @Override
    public void onStop() {
        super.onStop();
        text_gund.stopViewAnimator();
    }
}
