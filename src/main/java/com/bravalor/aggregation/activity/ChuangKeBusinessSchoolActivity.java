/*
 * Shows a page with a blue title bar, an image carousel filled from a server, and 25 tappable rows
 * that each expand or collapse a detail text of their own. initView binds every view, registers
 * this activity as the click listener, and gives each row a right-pointing arrow. initData then
 * calls getShareImg, which posts one request, parses the reply with Gson and hands one ImageView
 * per returned entry to the banner. onClick dispatches on the tapped view's id: the title text
 * closes the page, another label opens InformActivity, each row flips its own boolean and swaps
 * arrow and detail visibility, and one detail text opens WebPageActivity. The views bound in
 * initView are shared with getShareImg and onClick, so both rely on initView having run first.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bravalor.aggregation.Home.activitys.InformActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.ShareImgBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own View.OnClickListener: every clickable view registered in initView reports here,
 * and onClick tells them apart by view id alone, so a new clickable row needs both a
 * setOnClickListener call and a matching case.
 */
public class ChuangKeBusinessSchoolActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar container; only its background colour is changed here, in initView.
     */
    private RelativeLayout rl_th;
    /**
     * Title text of the bar; it also works as the back control, because a tap on it reaches the
     * finish() case in onClick.
     */
    private TextView tv_th_rt;
    /**
     * Label that opens InformActivity with an extra when tapped.
     */
    private TextView tv_ckbs_sm;
    /**
     * Carousel that receives one ImageView per banner entry once getShareImg's request succeeds;
     * it stays empty if the request fails or the server's code is not 1.
     */
    private BGABanner banner_ckbs_lbt;
    /**
     * Row headers one through eleven and 12 through 25 share one layout rule: each shows a right
     * arrow while collapsed and a down arrow while expanded, and each has a matching _c detail
     * text and a boolean flag below.
     */
    private TextView tv_ckbs_one;
    private TextView tv_ckbs_two;
    private TextView tv_ckbs_three;
    private TextView tv_ckbs_for;
    private TextView tv_ckbs_five;
    private TextView tv_ckbs_six;
    private TextView tv_ckbs_seven;
    private TextView tv_ckbs_eight;
    private TextView tv_ckbs_nine;
    private TextView tv_ckbs_ten;
    private TextView tv_ckbs_eleven;
    private TextView tv_ckbs_12;
    private TextView tv_ckbs_13;
    private TextView tv_ckbs_14;
    private TextView tv_ckbs_15;
    private TextView tv_ckbs_16;
    private TextView tv_ckbs_17;
    private TextView tv_ckbs_18;
    private TextView tv_ckbs_19;
    private TextView tv_ckbs_20;
    private TextView tv_ckbs_21;
    private TextView tv_ckbs_22;
    private TextView tv_ckbs_23;
    private TextView tv_ckbs_24;
    private TextView tv_ckbs_25;
    /**
     * Banner entries from the server, appended in onResponse; the carousel is built from this
     * whole list, so its size sets how many pages the banner gets.
     */
    private List<ShareImgBean.DataBean> lbtList = new ArrayList<>();
    private TextView tv_ckbs_jszd;
    /**
     * Detail text under row one, hidden or shown by onClick; the same holds for every other _c
     * field paired with a row.
     */
    private TextView tv_ckbs_one_c;
    /**
     * Expanded state of row one: false at start, matching a collapsed row with a right arrow, and
     * flipped on each tap of that row.
     */
    private boolean isOne;
    private boolean isTwo;
    private TextView tv_ckbs_two_c;
    private TextView tv_ckbs_three_c;
    private boolean isThree;
    private boolean isfor;
    private TextView tv_ckbs_for_c;
    private boolean isfive;
    private TextView tv_ckbs_five_c;
    private boolean issix;
    private TextView tv_ckbs_six_c;
    private boolean isseven;
    private TextView tv_ckbs_seven_c;
    private boolean iseight;
    private TextView tv_ckbs_eight_c;
    private boolean isnine;
    private TextView tv_ckbs_nine_c;
    private boolean isten;
    private TextView tv_ckbs_ten_c;
    private boolean iseleven;
    private TextView tv_ckbs_eleven_c;
    /**
     * Expanded flags for rows 12 to 25, each starting false and each read and flipped only in its
     * own onClick case.
     */
    private boolean is12;
    private boolean is13;
    private boolean is14;
    private boolean is15;
    private boolean is16;
    private boolean is17;
    private boolean is18;
    private boolean is19;
    private boolean is20;
    private boolean is21;
    private boolean is22;
    private boolean is23;
    private boolean is24;
    private boolean is25;
    /**
     * Detail texts for rows 12 to 25; apart from tv_ckbs_for_c none of the detail texts has a
     * click listener, so tapping them does nothing.
     */
    private TextView tv_ckbs_12_c;
    private TextView tv_ckbs_13_c;
    private TextView tv_ckbs_14_c;
    private TextView tv_ckbs_15_c;
    private TextView tv_ckbs_16_c;
    private TextView tv_ckbs_17_c;
    private TextView tv_ckbs_18_c;
    private TextView tv_ckbs_19_c;
    private TextView tv_ckbs_20_c;
    private TextView tv_ckbs_21_c;
    private TextView tv_ckbs_22_c;
    private TextView tv_ckbs_23_c;
    private TextView tv_ckbs_24_c;
    private TextView tv_ckbs_25_c;

    /**
     * Supplies the layout that the base class inflates; every findViewById in initView looks up
     * ids in that layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_chuang_ke_business_school;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        // Colours the title bar from a hex string; Color.parseColor throws for a malformed value,
        // so this string has to stay a valid #RRGGBB.
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        // Sets the page title shown in the bar.
        tv_th_rt.setText("创客商学院");
        tv_th_rt.setOnClickListener(this);
        tv_ckbs_sm = (TextView) findViewById(R.id.tv_ckbs_sm);
        // Registered so onClick can launch InformActivity from this label.
        tv_ckbs_sm.setOnClickListener(this);
        // Each row header follows the same three steps: find it, make this activity its listener,
        // and find its detail text, which gets no listener.
        tv_ckbs_one = (TextView) findViewById(R.id.tv_ckbs_one);
        tv_ckbs_one.setOnClickListener(this);
        tv_ckbs_one_c = (TextView) findViewById(R.id.tv_ckbs_one_c);
        tv_ckbs_two = (TextView) findViewById(R.id.tv_ckbs_two);
        tv_ckbs_two.setOnClickListener(this);
        tv_ckbs_two_c = (TextView) findViewById(R.id.tv_ckbs_two_c);
        tv_ckbs_three = (TextView) findViewById(R.id.tv_ckbs_three);
        tv_ckbs_three.setOnClickListener(this);
        tv_ckbs_three_c = (TextView) findViewById(R.id.tv_ckbs_three_c);

        tv_ckbs_for = (TextView) findViewById(R.id.tv_ckbs_for);
        tv_ckbs_for.setOnClickListener(this);
        tv_ckbs_for_c = (TextView) findViewById(R.id.tv_ckbs_for_c);
        // This detail text is the one exception with its own listener, so after row four is
        // expanded, tapping its detail text opens WebPageActivity instead of doing nothing.
        tv_ckbs_for_c.setOnClickListener(this);

        tv_ckbs_five = (TextView) findViewById(R.id.tv_ckbs_five);
        tv_ckbs_five.setOnClickListener(this);
        tv_ckbs_five_c = (TextView) findViewById(R.id.tv_ckbs_five_c);

        tv_ckbs_six = (TextView) findViewById(R.id.tv_ckbs_six);
        tv_ckbs_six.setOnClickListener(this);
        tv_ckbs_six_c = (TextView) findViewById(R.id.tv_ckbs_six_c);

        tv_ckbs_seven = (TextView) findViewById(R.id.tv_ckbs_seven);
        tv_ckbs_seven.setOnClickListener(this);
        tv_ckbs_seven_c = (TextView) findViewById(R.id.tv_ckbs_seven_c);

        tv_ckbs_eight = (TextView) findViewById(R.id.tv_ckbs_eight);
        tv_ckbs_eight.setOnClickListener(this);
        tv_ckbs_eight_c = (TextView) findViewById(R.id.tv_ckbs_eight_c);

        tv_ckbs_nine = (TextView) findViewById(R.id.tv_ckbs_nine);
        tv_ckbs_nine.setOnClickListener(this);
        tv_ckbs_nine_c = (TextView) findViewById(R.id.tv_ckbs_nine_c);

        tv_ckbs_ten = (TextView) findViewById(R.id.tv_ckbs_ten);
        tv_ckbs_ten.setOnClickListener(this);
        tv_ckbs_ten_c = (TextView) findViewById(R.id.tv_ckbs_ten_c);

        tv_ckbs_eleven = (TextView) findViewById(R.id.tv_ckbs_eleven);
        tv_ckbs_eleven.setOnClickListener(this);
        tv_ckbs_eleven_c = (TextView) findViewById(R.id.tv_ckbs_eleven_c);

        tv_ckbs_12 = (TextView) findViewById(R.id.tv_ckbs_12);
        tv_ckbs_12.setOnClickListener(this);
        tv_ckbs_12_c = (TextView) findViewById(R.id.tv_ckbs_12_c);

        tv_ckbs_13 = (TextView) findViewById(R.id.tv_ckbs_13);
        tv_ckbs_13.setOnClickListener(this);
        tv_ckbs_13_c = (TextView) findViewById(R.id.tv_ckbs_13_c);
        tv_ckbs_14 = (TextView) findViewById(R.id.tv_ckbs_14);
        tv_ckbs_14.setOnClickListener(this);
        tv_ckbs_14_c = (TextView) findViewById(R.id.tv_ckbs_14_c);
        tv_ckbs_15 = (TextView) findViewById(R.id.tv_ckbs_15);
        tv_ckbs_15.setOnClickListener(this);
        tv_ckbs_15_c = (TextView) findViewById(R.id.tv_ckbs_15_c);
        tv_ckbs_16 = (TextView) findViewById(R.id.tv_ckbs_16);
        tv_ckbs_16.setOnClickListener(this);
        tv_ckbs_16_c = (TextView) findViewById(R.id.tv_ckbs_16_c);

        tv_ckbs_17 = (TextView) findViewById(R.id.tv_ckbs_17);
        tv_ckbs_17.setOnClickListener(this);
        tv_ckbs_17_c = (TextView) findViewById(R.id.tv_ckbs_17_c);
        tv_ckbs_18 = (TextView) findViewById(R.id.tv_ckbs_18);
        tv_ckbs_18.setOnClickListener(this);
        tv_ckbs_18_c = (TextView) findViewById(R.id.tv_ckbs_18_c);
        tv_ckbs_19 = (TextView) findViewById(R.id.tv_ckbs_19);
        tv_ckbs_19.setOnClickListener(this);
        tv_ckbs_19_c = (TextView) findViewById(R.id.tv_ckbs_19_c);
        tv_ckbs_20 = (TextView) findViewById(R.id.tv_ckbs_20);
        tv_ckbs_20.setOnClickListener(this);
        tv_ckbs_20_c = (TextView) findViewById(R.id.tv_ckbs_20_c);
        tv_ckbs_21 = (TextView) findViewById(R.id.tv_ckbs_21);
        tv_ckbs_21.setOnClickListener(this);
        tv_ckbs_21_c = (TextView) findViewById(R.id.tv_ckbs_21_c);
        tv_ckbs_22 = (TextView) findViewById(R.id.tv_ckbs_22);
        tv_ckbs_22.setOnClickListener(this);
        tv_ckbs_22_c = (TextView) findViewById(R.id.tv_ckbs_22_c);
        tv_ckbs_23 = (TextView) findViewById(R.id.tv_ckbs_23);
        tv_ckbs_23.setOnClickListener(this);
        tv_ckbs_23_c = (TextView) findViewById(R.id.tv_ckbs_23_c);
        tv_ckbs_24 = (TextView) findViewById(R.id.tv_ckbs_24);
        tv_ckbs_24.setOnClickListener(this);
        tv_ckbs_24_c = (TextView) findViewById(R.id.tv_ckbs_24_c);
        tv_ckbs_25 = (TextView) findViewById(R.id.tv_ckbs_25);
        tv_ckbs_25.setOnClickListener(this);
        tv_ckbs_25_c = (TextView) findViewById(R.id.tv_ckbs_25_c);
        // One Drawable instance is shared by all 25 rows for the collapsed arrow; onClick loads a
        // fresh drawable on each tap instead of changing this one, so re-sizing it here would
        // change every row at once.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
        // setCompoundDrawables draws a drawable at its bounds, so without this call the arrow
        // would have zero size; 18 by 24 pixels is the collapsed size that onClick also restores.
        drawable.setBounds(0, 0, 18, 24);
        // Places the arrow in the right-hand slot, the third of the four left, top, right, bottom
        // arguments; onClick swaps only this slot.
        tv_ckbs_one.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_two.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_three.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_for.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_five.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_six.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_seven.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_eight.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_nine.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_ten.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_eleven.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_12.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_13.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_14.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_15.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_16.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_17.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_18.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_19.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_20.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_21.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_22.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_23.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_24.setCompoundDrawables(null, null, drawable, null);
        tv_ckbs_25.setCompoundDrawables(null, null, drawable, null);
        // Bound here before initData, so getShareImg's callback can fill it.
        banner_ckbs_lbt = (BGABanner) findViewById(R.id.banner_ckbs_lbt);
        tv_ckbs_jszd = (TextView) findViewById(R.id.tv_ckbs_jszd);
        tv_ckbs_jszd.setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Starts the page's only network load; the banner is filled later when the response
        // arrives, not before this method returns.
        getShareImg();

    }

    /**
     * Posts the banner request with a form field naming the page type, shows a loading dialog for
     * its length, and on success builds one full-width image page per returned entry.
     */
    private void getShareImg() {
        String url = "https://apk.example/v1/index/banner";
        // The dialog is local and captured by the callback; both onError and the end of onResponse
        // dismiss it, which is why each path has its own dismiss call.
        LoadingCustomDialog dialog = new LoadingCustomDialog(this, "正在加载...");
        dialog.show();
        // OkHttpUtils sends a form POST with one parameter and passes the body text to the
        // StringCallback below, or the failure to onError.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("type", "Shool")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        dialog.dismiss();
                        ToastUtils.showToastText(ChuangKeBusinessSchoolActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("shareImg>>", response);
                        ShareImgBean shareImgBean = new Gson().fromJson(response, ShareImgBean.class);
                        if (shareImgBean.getCode() == 1) {
                            // Appends to lbtList instead of replacing it; because getShareImg runs
                            // only from initData, the list is empty before this line on the first
                            // load.
                            lbtList.addAll(shareImgBean.getData());
                            // Views and titles are collected in parallel lists for the banner;
                            // titleList is never filled, so no caption text is passed.
                            List<View> lbtView = new ArrayList<>();
                            List<String> titleList = new ArrayList<>();
                            // One page per entry, e.g. a reply with 3 entries gives 3 ImageViews
                            // in the same order as the server sent them.
                            for (int i = 0; i < lbtList.size(); i++) {
                                ImageView iv = new ImageView(ChuangKeBusinessSchoolActivity.this);
                                // FIT_XY stretches each image to fill the page exactly, ignoring
                                // its aspect ratio.
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Glide loads the entry's image address as a bitmap into the view
                                // and shows the placeholder image until it arrives or if loading
                                // fails.
                                Glide.with(ChuangKeBusinessSchoolActivity.this).load(lbtList.get(i).getImage()).asBitmap().placeholder(R.mipmap.logo_zwt_chang).into(iv);
                                lbtView.add(iv);
                            }
                            // Passes the views, no model list and the empty title list; the banner
                            // shows them as swipeable pages.
                            banner_ckbs_lbt.setData(lbtView, null, titleList);
                        } else {
                            // When the code is not 1, the server's own message is shown and the
                            // banner is left untouched.
                            ToastUtils.showToastText(ChuangKeBusinessSchoolActivity.this, shareImgBean.getMsg());
                        }
                        // Closes the loading dialog after either branch, so it does not stay on
                        // screen after a reply that was not a success.
                        dialog.dismiss();
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Declared once for the switch and reassigned inside each row case, so no drawable carries
        // over from one tap to the next.
        Drawable drawable = null;
        switch (view.getId()) {
            case R.id.tv_th_rt:
                // Closes this page and returns to the one below it on the back stack.
                finish();
                break;
            case R.id.tv_ckbs_sm:
                Intent intent = new Intent(this, InformActivity.class);
                // Sends the string "3" under the key "isWhereArticle" for InformActivity to read.
                intent.putExtra("isWhereArticle", "3");
                startActivity(intent);
                break;
            // Row one shows the pattern every row case repeats: on the first tap isOne is false,
            // so the down arrow at 24 by 24 is set and the detail appears; the flag then becomes
            // true, and the second tap restores the 18 by 24 right arrow and hides the detail with
            // GONE, so it takes no space.
            case R.id.tv_ckbs_one:
                if (!isOne) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    // Only the right-hand slot is set, matching initView, so the row text keeps
                    // its position when the arrow changes.
                    tv_ckbs_one.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_one_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_one.setCompoundDrawables(null, null, drawable, null);
                    // GONE rather than INVISIBLE removes the detail from the layout, so the rows
                    // below move back up when it collapses.
                    tv_ckbs_one_c.setVisibility(View.GONE);
                }
                // The flip comes after the branch, so the branch always acts on the state before
                // this tap and the next tap takes the other branch.
                isOne = !isOne;
                break;
            case R.id.tv_ckbs_two:
                if (!isTwo) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_two.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_two_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_two.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_two_c.setVisibility(View.GONE);
                }
                // Row two keeps its own flag, so rows expand and collapse one by one; opening one
                // never closes another.
                isTwo = !isTwo;
                break;
            case R.id.tv_ckbs_three:
                if (!isThree) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_three.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_three_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_three.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_three_c.setVisibility(View.GONE);
                }
                isThree = !isThree;
                break;
            // Row four expands like the others, and its detail text is the one that also reacts to
            // taps, through the case right after this one.
            case R.id.tv_ckbs_for:
                if (!isfor) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_for.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_for_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_for.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_for_c.setVisibility(View.GONE);
                }
                isfor = !isfor;
                break;
            // Opens WebPageActivity with no extras; this can only be tapped while row four is
            // expanded, since the text is GONE otherwise.
            case R.id.tv_ckbs_for_c:
                startActivity(new Intent(this, WebPageActivity.class));
                break;
            // Rows five to eleven follow the same toggle, each tied to its own flag and detail
            // text by name.
            case R.id.tv_ckbs_five:
                if (!isfive) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_five.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_five_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_five.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_five_c.setVisibility(View.GONE);
                }
                isfive = !isfive;
                break;
            case R.id.tv_ckbs_six:
                if (!issix) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_six.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_six_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_six.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_six_c.setVisibility(View.GONE);
                }
                issix = !issix;
                break;
            case R.id.tv_ckbs_seven:
                if (!isseven) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_seven.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_seven_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_seven.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_seven_c.setVisibility(View.GONE);
                }
                isseven = !isseven;
                break;
            case R.id.tv_ckbs_eight:
                if (!iseight) {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_eight.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_eight_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_eight.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_eight_c.setVisibility(View.GONE);
                }
                iseight = !iseight;
                break;
            case R.id.tv_ckbs_nine:
                // A tap on row nine runs the same two branches; the flag alone decides which icon
                // and visibility it gets.
                if (!isnine) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_nine.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_nine_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_nine.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_nine_c.setVisibility(View.GONE);
                }
                isnine = !isnine;
                break;
            case R.id.tv_ckbs_ten:
                if (!isten) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_ten.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_ten_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_ten.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_ten_c.setVisibility(View.GONE);
                }
                isten = !isten;
                break;
            case R.id.tv_ckbs_eleven:
                if (!iseleven) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_eleven.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_eleven_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_eleven.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_eleven_c.setVisibility(View.GONE);
                }
                iseleven = !iseleven;
                break;
            // Rows 12 to 25 use numbered fields but the same steps: the down arrow at 24 by 24
            // with the detail shown, or the right arrow at 18 by 24 with the detail gone.
            case R.id.tv_ckbs_12:
                if (!is12) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_12.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_12_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_12.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_12_c.setVisibility(View.GONE);
                }
                is12 = !is12;
                break;
            case R.id.tv_ckbs_13:
                if (!is13) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_13.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_13_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_13.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_13_c.setVisibility(View.GONE);
                }
                is13 = !is13;
                break;
            case R.id.tv_ckbs_14:
                if (!is14) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_14.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_14_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_14.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_14_c.setVisibility(View.GONE);
                }
                is14 = !is14;
                break;
            case R.id.tv_ckbs_15:
                if (!is15) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_15.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_15_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_15.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_15_c.setVisibility(View.GONE);
                }
                is15 = !is15;
                break;
            // For row 16, an even number of taps leaves it collapsed and an odd number leaves it
            // expanded, since the flag starts false and flips once per tap.
            case R.id.tv_ckbs_16:
                if (!is16) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_16.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_16_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_16.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_16_c.setVisibility(View.GONE);
                }
                is16 = !is16;
                break;
            case R.id.tv_ckbs_17:
                if (!is17) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_17.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_17_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_17.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_17_c.setVisibility(View.GONE);
                }
                is17 = !is17;
                break;
            case R.id.tv_ckbs_18:
                if (!is18) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_18.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_18_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_18.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_18_c.setVisibility(View.GONE);
                }
                is18 = !is18;
                break;
            case R.id.tv_ckbs_19:
                if (!is19) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_19.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_19_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_19.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_19_c.setVisibility(View.GONE);
                }
                is19 = !is19;
                break;
            // Row 20 reads and writes only is20, so its state is kept in this activity and is not
            // restored from savedInstanceState in initView.
            case R.id.tv_ckbs_20:
                if (!is20) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_20.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_20_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_20.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_20_c.setVisibility(View.GONE);
                }
                is20 = !is20;
                break;
            case R.id.tv_ckbs_21:
                if (!is21) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_21.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_21_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_21.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_21_c.setVisibility(View.GONE);
                }
                is21 = !is21;
                break;
            case R.id.tv_ckbs_22:
                if (!is22) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_22.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_22_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_22.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_22_c.setVisibility(View.GONE);
                }
                is22 = !is22;
                break;
            case R.id.tv_ckbs_23:
                if (!is23) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_23.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_23_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_23.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_23_c.setVisibility(View.GONE);
                }
                is23 = !is23;
                break;
            // Row 24 keeps the same order: choose the branch from the old flag, update icon and
            // visibility, then flip.
            case R.id.tv_ckbs_24:
                if (!is24) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_24.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_24_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_24.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_24_c.setVisibility(View.GONE);
                }
                is24 = !is24;
                break;
            // Row 25 is the last case; any new row must add its own field, flag, registration in
            // initView and a case like this one.
            case R.id.tv_ckbs_25:
                if (!is25) {

                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom);
                    drawable.setBounds(0, 0, 24, 24);
                    tv_ckbs_25.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_25_c.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.icon_arrow_right_two);
                    drawable.setBounds(0, 0, 18, 24);
                    tv_ckbs_25.setCompoundDrawables(null, null, drawable, null);
                    tv_ckbs_25_c.setVisibility(View.GONE);
                }
                // Flipping here keeps is25 in step with what the screen shows: true exactly while
                // the detail text is visible.
                is25 = !is25;
                break;

        }
    }
}
