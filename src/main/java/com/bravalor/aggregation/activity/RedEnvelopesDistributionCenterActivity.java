/*
 * Shows a paged list of coupons loaded from the getCoupon endpoint and lets the user share any
 * entry to WeChat as a webpage link. initData reads the stored uToken, starts the first load
 * through getQuan and registers the WeChat API object that later share calls use. Pull-to-refresh
 * and load-more query the same endpoint and change qlist in place, which the adapter renders, then
 * notify the adapter. A row tap goes from onclick to dialogChange, which offers friend or timeline
 * targets, and the chosen item calls feiXiang to build and send the message.
 */
package com.bravalor.aggregation.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.RedEnvelopesDistributionCenterAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.QuanBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.WXUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own click listener for the title text, as the adapter's row-click listener, and as
 * the delegate for both refresh gestures.
 */
public class RedEnvelopesDistributionCenterActivity extends BaseActivity implements View.OnClickListener, RedEnvelopesDistributionCenterAdapter.REDOnItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RecyclerView rcv_redc;
    private String uToken;
    /**
     * Never reassigned: the adapter is built over this same list object, so clearing or appending
     * here and then notifying is how the screen updates.
     */
    private List<QuanBean.DataBean> qlist = new ArrayList<>();
    private RedEnvelopesDistributionCenterAdapter adapter;
    private IWXAPI api;
    private static final int THUMB_SIZE = 150;
    // 判断微信是否支持发朋友圈
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Its holder is created with loading-more enabled in initView, so both delegate callbacks
     * below can fire.
     */
    private BGARefreshLayout rl_redc_refresh;
    /**
     * Stays 1. Refresh always asks for the first page.
     */
    private int mNewPageNumber = 1;
    /**
     * Last page asked for by load-more. It is reset to 1 after a refresh response, so after a
     * refresh the next load-more asks for page 2, then page 3.
     */
    private int mMorePageNumber = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_envelopes_distribution_center;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Falls back to an empty string when nothing is stored. The value is sent as the token
        // header on every coupon request.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        getQuan();
        //注册 AppID
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Registers with the same app id the API object was created with; share requests go
        // through this object.
        api.registerApp("YOUR_WX_APP_ID");
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        // Tints the title bar; parseColor throws on a malformed string, so the literal must stay
        // in #RRGGBB form.
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("红包发放中心");
        // The title text doubles as the back control; onClick finishes the activity when it is
        // tapped.
        tv_th_rt.setOnClickListener(this);
        rcv_redc = findViewById(R.id.rcv_redc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_redc.setLayoutManager(layoutManager);
        // Adds a 10-unit vertical gap between rows, painted in the color_tou_ming color.
        rcv_redc.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(this, R.color.color_tou_ming)));
        rl_redc_refresh = findViewById(R.id.rl_redc_refresh);
        rl_redc_refresh.setDelegate(this);
        // The true argument turns on the load-more footer, without which
        // onBGARefreshLayoutBeginLoadingMore is not triggered.
        rl_redc_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
    }


    @Override
    public void onClick(View v) {
        // Only the title text id is handled; clicks from any other view fall through the switch
        // and do nothing.
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }

    /**
     * Loads page 1 behind a loading dialog. Unlike refresh, a successful response here always
     * builds a new adapter and attaches it, replacing any earlier one.
     */
    private void getQuan() {
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/maker/getCoupon")
                .addHeader("token", uToken)
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(RedEnvelopesDistributionCenterActivity.this, "服务器连接出错！！！");
                        // The dialog is dismissed before the toast, so a failed load does not
                        // leave the screen blocked.
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getQuan>>", response);
                        QuanBean quanBean = new Gson().fromJson(response, QuanBean.class);
                        // Only code 1 counts as success; any other code shows the server's msg and
                        // leaves qlist as it was.
                        if (quanBean.getCode() == 1) {
                            qlist.clear();
                            qlist.addAll(quanBean.getData());
                            adapter = new RedEnvelopesDistributionCenterAdapter(RedEnvelopesDistributionCenterActivity.this, qlist);
                            rcv_redc.setAdapter(adapter);
                            adapter.setrEDOnItemClickListener(RedEnvelopesDistributionCenterActivity.this);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(RedEnvelopesDistributionCenterActivity.this, quanBean.getMsg());
                        }
                        // Runs on both branches, so the dialog closes whatever code the server
                        // returned.
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    @Override
    public void onclick(int postion) {
        // Asks the installed WeChat app for the API level it supports; the result is compared with
        // TIMELINE_SUPPORTED_VERSION to choose the sheet variant.
        int wxSdkVersion = api.getWXAppSupportAPI();
        boolean timelineSupported = wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
        // postion indexes qlist, the list the adapter draws, so the tapped row and the url, desc
        // and coupon_name read here belong to the same entry.
        dialogChange(qlist.get(postion).getUrl(), timelineSupported, qlist.get(postion).getDesc(), qlist.get(postion).getCoupon_name());
    }

    /**
     * Both variants offer sharing to a friend. The timeline item is added only when
     * timelineSupported. The sheet cannot be dismissed by back or an outside touch, only by
     * picking an item.
     */
    private void dialogChange(final String imgurl, boolean timelineSupported, final String desc, final String name) {
        // The branches differ only by the timeline item; in both, a friend pick calls feiXiang
        // with toTimeline false.
        if (timelineSupported) {
            new ActionSheetDialog(this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            feiXiang(imgurl, false, desc, name);
                        }
                    })
                    .addSheetItem("微信朋友圈", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            feiXiang(imgurl, true, desc, name);
                        }
                    }).show();
        } else {
            new ActionSheetDialog(this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            feiXiang(imgurl, false, desc, name);
                        }
                    }).show();
        }
    }

    /**
     * Sends the coupon link as a WeChat webpage message. toTimeline selects the timeline scene,
     * otherwise the chat (session) scene. The thumbnail is decoded from the app logo on every
     * call.
     */
    private void feiXiang(String webpageUrl, boolean toTimeline, String desc, String name) {
        // The coupon url becomes the link the receiver opens; coupon name and desc fill the card's
        // title and description.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = name;
        msg.description = desc;
        // The logo is decoded from resources for each share and is not cached between calls.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_jhtc);
        msg.thumbData = WXUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives each request a distinct tag, for example type "webpage" at millis 1234 yields
        // "webpage1234".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // false sends to a chat (session) and true to the timeline; the timeline choice is only
        // offered when the version check passed.
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // With a null type the tag is just the current millis as a string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 把bitmap字节流数据之类的，转成byte
     */

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream does nothing, so the catch only guards the declared
            // exception.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 so a refresh always replaces the list with the first page.
        mNewPageNumber = 1;
        OkHttpUtils.post()
                .url("https://api.example/v1/maker/getCoupon")
                .addHeader("token", uToken)
                .addParams("page", mNewPageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(RedEnvelopesDistributionCenterActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        rl_redc_refresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getQuan>>", response);
                        QuanBean quanBean = new Gson().fromJson(response, QuanBean.class);
                        if (quanBean.getCode() == 1) {
                            qlist.clear();
                            qlist.addAll(quanBean.getData());
                            // Reuses the adapter from getQuan when one exists and only builds one
                            // if the initial load never succeeded.
                            if (adapter == null) {
                                adapter = new RedEnvelopesDistributionCenterAdapter(RedEnvelopesDistributionCenterActivity.this, qlist);
                                rcv_redc.setAdapter(adapter);
                                adapter.setrEDOnItemClickListener(RedEnvelopesDistributionCenterActivity.this);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToastText(RedEnvelopesDistributionCenterActivity.this, quanBean.getMsg());
                        }
                        // Runs after any parsed response, success or not, so load-more starts over
                        // from page 2; a network error skips this and keeps the old counter.
                        mMorePageNumber = 1;
                        // The spinner must be ended in both callbacks, or the header stays
                        // visible.
                        rl_redc_refresh.endRefreshing();
                    }
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Bumped before the request so the new page number is the one sent. For example, from 1
        // the request asks for page 2; if that fails, the counter goes back to 1 and the next
        // attempt asks for 2 again.
        mMorePageNumber++;
        OkHttpUtils.post()
                .url("https://api.example/v1/maker/getCoupon")
                .addHeader("token", uToken)
                .addParams("page", mMorePageNumber + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(RedEnvelopesDistributionCenterActivity.this, "服务器连接出错！！！");
                        validateInternet();
                        mMorePageNumber--;
                        rl_redc_refresh.endLoadingMore();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getQuan>>", response);
                        QuanBean quanBean = new Gson().fromJson(response, QuanBean.class);
                        if (quanBean.getCode() == 1) {
                            // Appends rather than clears, so earlier pages stay on screen above
                            // the new one.
                            qlist.addAll(quanBean.getData());
                            // If no adapter exists yet, the rows are added to qlist but appear
                            // only once an adapter is attached.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToastText(RedEnvelopesDistributionCenterActivity.this, quanBean.getMsg());
                            mMorePageNumber--;
                        }
                        rl_redc_refresh.endLoadingMore();
                    }
                });
        // Returning true keeps the load-more footer showing until endLoadingMore is called in the
        // callback.
        return true;
    }
}
