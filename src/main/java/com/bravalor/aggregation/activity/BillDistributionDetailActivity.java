/*
 * Shows one delivery order. initData reads the saved token and the order id, then posts both for
 * the order detail. On code 1 with data, showDetail fills ten labels, mapping type and status
 * codes to text and turning null strings into empty ones. Errors and other codes show a toast, and
 * the loading dialog closes on both paths.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.BillDistributionDetailBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 配送订单详情：one delivery order, id from the extra "ids" (BillDistributionFragmentAdapter).
 */
public class BillDistributionDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_bdd_platform;
    private TextView tv_bdd_status;
    private TextView tv_bdd_order_no;
    private TextView tv_bdd_time;
    private TextView tv_bdd_distance;
    private TextView tv_bdd_from;
    private TextView tv_bdd_sender;
    private TextView tv_bdd_to;
    private TextView tv_bdd_receiver;
    private TextView tv_bdd_price;
    /**
     * Read from preferences under "uToken" with "" as the default, so a user who is not logged in
     * sends an empty token header.
     */
    private String uToken;
    private String ids;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_distribution_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("订单详情");
        tv_th_rt.setOnClickListener(this);

        tv_bdd_platform = (TextView) findViewById(R.id.tv_bdd_platform);
        tv_bdd_status = (TextView) findViewById(R.id.tv_bdd_status);
        tv_bdd_order_no = (TextView) findViewById(R.id.tv_bdd_order_no);
        tv_bdd_time = (TextView) findViewById(R.id.tv_bdd_time);
        tv_bdd_distance = (TextView) findViewById(R.id.tv_bdd_distance);
        tv_bdd_from = (TextView) findViewById(R.id.tv_bdd_from);
        tv_bdd_sender = (TextView) findViewById(R.id.tv_bdd_sender);
        tv_bdd_to = (TextView) findViewById(R.id.tv_bdd_to);
        tv_bdd_receiver = (TextView) findViewById(R.id.tv_bdd_receiver);
        tv_bdd_price = (TextView) findViewById(R.id.tv_bdd_price);
    }

    @Override
    protected void initData() {
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        ids = getIntent().getStringExtra("ids");
        // A missing extra becomes "", so the id parameter is never null when the request is built.
        if (ids == null) {
            ids = "";
        }
        getOrderDetail();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
            default:
                break;
        }
    }

    //配送订单详情
    private void getOrderDetail() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        // The order id and token are sent as a form parameter and a header. The response is
        // handled on the callback, not here, so the labels stay empty until it arrives.
        OkHttpUtils.post().url("https://api.example/v1/delivery/orderDetail")
                .addHeader("token", uToken)
                .addParams("id", ids)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(BillDistributionDetailActivity.this, "服务器连接出错！！！");
                        // The dialog is dismissed before the toast and network check, so a failed
                        // request does not leave the spinner up.
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("deliveryOrderDetail>>", response);
                        BillDistributionDetailBean detailBean = new Gson().fromJson(response, BillDistributionDetailBean.class);
                        // Only code 1 with non-null data counts as success. Code 1 with no data
                        // falls to the else branch and shows the server's msg.
                        if (detailBean.getCode() == 1 && detailBean.getData() != null) {
                            showDetail(detailBean.getData());
                        } else {
                            ToastUtils.showToastText(BillDistributionDetailActivity.this, detailBean.getMsg());
                        }
                        // Dismissal follows both branches, so the dialog closes whether the labels
                        // were filled or a toast was shown.
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    private void showDetail(BillDistributionDetailBean.DataBean data) {
        // Each label keeps its Chinese prefix, and only the value part varies, so an unknown code
        // still shows the prefix.
        tv_bdd_platform.setText("配送平台：" + platformName(data.getOrderType()));
        tv_bdd_status.setText("订单状态：" + statusName(data.getOrderStatus()));
        tv_bdd_order_no.setText("订单编号：" + text(data.getOrderNo()));
        // The raw createTime goes to the library helper with the pattern yyyy-MM-dd HH:mm. No null
        // guard is applied here, unlike the string fields.
        tv_bdd_time.setText("下单时间：" + StringMyUtils.stampToDateTime(data.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The 米 suffix is added only when a distance exists. For example, "1200" shows as
        // 配送距离：1200米, while null or "" leaves just the prefix.
        tv_bdd_distance.setText("配送距离：" + (isEmpty(data.getTotalDistance()) ? "" : data.getTotalDistance() + "米"));
        // The text helper turns each null part into "", because concatenating null directly would
        // print the word null.
        tv_bdd_from.setText("取件地址：" + text(data.getFromAddress()) + text(data.getFromAddressDetail()));
        tv_bdd_sender.setText("寄件人：" + text(data.getSenderName()) + "  " + text(data.getSenderPhone()));
        tv_bdd_to.setText("收件地址：" + text(data.getToAddress()) + text(data.getToAddressDetail()));
        tv_bdd_receiver.setText("收件人：" + text(data.getReceiverName()) + "  " + text(data.getReceiverPhone()));
        // Unlike the other labels, this one has no prefix. For example, "15.5" shows as ￥15.5, and
        // a missing price shows nothing rather than a lone currency sign.
        tv_bdd_price.setText(isEmpty(data.getPrice()) ? "" : "￥" + data.getPrice());
    }

    // Same codes as BillDistributionFragmentAdapter.
    private static String platformName(String orderType) {
        if ("1".equals(orderType)) {
            return "UU";
        } else if ("2".equals(orderType)) {
            return "闪送";
        } else if ("3".equals(orderType)) {
            return "达达";
        } else if ("4".equals(orderType)) {
            return "点我达";
        }
        return "还没接单";
    }

    private static String statusName(String orderStatus) {
        if ("1".equals(orderStatus)) {
            return "派单中";
        } else if ("2".equals(orderStatus)) {
            return "取件中";
        } else if ("3".equals(orderStatus)) {
            return "配送中";
        } else if ("4".equals(orderStatus)) {
            return "完成";
        } else if ("0".equals(orderStatus) || "5".equals(orderStatus)) {
            return "取消";
        }
        // A null or unknown status returns "", leaving only the 订单状态： prefix on screen.
        return "";
    }

    /**
     * Null and "" are treated alike here; a string of spaces counts as non-empty.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Maps null to "" and returns every other value unchanged, so labels built from it never
     * contain the text null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
