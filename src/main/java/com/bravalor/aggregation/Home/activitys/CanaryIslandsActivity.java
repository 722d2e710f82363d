/*
 * Screen for topping up a fuel card: the caller passes the fuel-card type, amount, display price
 * and a coupon list through the Intent, and the user enters card number, phone and name. Tapping
 * the charge button validates the input, then createOrderOil posts the order; on success
 * appWechatPay asks the server for payment parameters, and the reply goes to WeChat (weiXinTwo) or
 * Alipay (zhiFuBaoZhiFu) depending on typeChange. typeChange is set by the radio group listener,
 * and yhqId/changeType by the coupon sheet; both are read later when the button is tapped or a
 * response arrives. Alipay results return through mHandler on the thread that created the
 * activity.
 */
package com.bravalor.aggregation.Home.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.bravalor.aggregation.Home.bean.AppWechatPayBean;
import com.bravalor.aggregation.Home.bean.CreateOrderBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.AppZhiFuBaoPayBean;
import com.bravalor.aggregation.bean.AuthResult;
import com.bravalor.aggregation.bean.PayResult;
import com.bravalor.aggregation.bean.RefuelChongZhiBean;
import com.bravalor.aggregation.bean.WeiXinZhiBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

public class CanaryIslandsActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_c_cz;
    private IWXAPI api;
    /**
     * Payment channel sent as pay_type; starts as "wechat" to match the first radio button and is
     * switched only by ChangeZhiFuListener.
     */
    private String typeChange = "wechat";
    private String uToken;
    private String appAdCode;
    private String deduction;
    private EditText et_c_numb;
    private EditText et_c_phone;
    private EditText et_c_xm;
    private EditText et_c_money;
    private TextView tv_c_sf;
    private String charge_type;
    private String changePrice;
    private String changehyj;
    private RadioGroup rg_c;
    private RadioButton rb_c_one;
    private RadioButton rb_c_two;
    private LinearLayout ll_c_yhq;
    private List<RefuelChongZhiBean.DataBean.CouponBean> cList = new ArrayList<>();
    /**
     * Id of the chosen coupon; empty means none was picked, which makes onClick send coupon_type
     * "none" and an empty coupon.
     */
    private String yhqId = "";
    private String changeType = "";
    private TextView tv_c_yhq;

    @Override
    public int getLayoutId() {
        return R.layout.canarylslands;
    }

    @Override
    protected void initData() {
        // The WeChat API object is created and registered once here and reused by weiXinTwo and
        // weiXin to check the installed app's support level and send the pay request.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        uToken = PreferenceUtils.getPrefString(CanaryIslandsActivity.this, "uToken", "");
        appAdCode = PreferenceUtils.getPrefString(CanaryIslandsActivity.this, "appAdCode", "");
        deduction = getIntent().getStringExtra("deduction");
        charge_type = getIntent().getStringExtra("charge_type");
        changePrice = getIntent().getStringExtra("changePrice");
        changehyj = getIntent().getStringExtra("changehyj");
        // Coupon list may be absent from the Intent, so every later use checks cList for null
        // before reading its size.
        cList = (List<RefuelChongZhiBean.DataBean.CouponBean>) getIntent().getSerializableExtra("conponList");

        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_th_rt.setText("油卡充值");
        tv_c_cz = findViewById(R.id.tv_c_cz);
        tv_c_cz.setOnClickListener(this);
        et_c_numb = findViewById(R.id.et_c_numb);
        et_c_phone = findViewById(R.id.et_c_phone);
        et_c_xm = findViewById(R.id.et_c_xm);
        et_c_money = findViewById(R.id.et_c_money);
        tv_c_sf = findViewById(R.id.tv_c_sf);
        rg_c = findViewById(R.id.rg_c);
        rb_c_one = findViewById(R.id.rb_c_one);
        rb_c_two = findViewById(R.id.rb_c_two);
        rg_c.setOnCheckedChangeListener(new ChangeZhiFuListener());

        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));

        // The amount field is filled from the Intent, but createOrderOil sends changePrice as the
        // amount, not the field's text.
        et_c_money.setText(changePrice);
        // tv_c_yhq and ll_c_yhq are bound in initView, so this block needs initView to have run
        // before initData. With coupons the row shows their count and is clickable; with none it
        // shows "无" and is disabled.
        if (cList != null && cList.size() > 0) {
            tv_c_yhq.setText(cList.size() + "张");
            ll_c_yhq.setEnabled(true);
        } else {
            tv_c_yhq.setText("无");
            ll_c_yhq.setEnabled(false);
        }
        // Initial payable price comes straight from the changehyj extra; choosing a coupon later
        // replaces this text.
        tv_c_sf.setText("￥" + changehyj);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ll_c_yhq = findViewById(R.id.ll_c_yhq);
        ll_c_yhq.setOnClickListener(this);

        tv_c_yhq = findViewById(R.id.tv_c_yhq);
    }


    @Override
    protected void initPresenter() {

    }


    @Override
    public void onClick(View v) {
        // The charge button validates, then starts the order/payment chain; the coupon row opens
        // the coupon picker only when coupons exist.
        switch (v.getId()) {
            case R.id.tv_th_rt:
                this.finish();
                break;
            case R.id.tv_c_cz:
                String cardNumber = et_c_numb.getText().toString();
                String phone = et_c_phone.getText().toString();
                String name = et_c_xm.getText().toString();

                // Card format checks run before the empty checks, so an empty Sinopec or CNPC card
                // number gets the wrong-card toast rather than "请输入卡号". For example, a Sinopec
                // number must be exactly 19 characters starting with 100011, and a CNPC number 16
                // characters starting with 90. Any other charge_type skips the format check.
                if (charge_type.equals("Sinopec")) {
                    if (cardNumber.length() != 19 || !cardNumber.startsWith("100011")) {
                        ToastUtils.showToastText(CanaryIslandsActivity.this, "您的卡号不正确");
                        return;
                    }
                } else if (charge_type.equals("CNPC")) {
                    if (cardNumber.length() != 16 || !cardNumber.startsWith("90")) {
                        ToastUtils.showToastText(CanaryIslandsActivity.this, "您的卡号不正确");
                        return;
                    }
                }

                // Checks run in the order phone, card, name, and only the first missing field is
                // reported.
                if (!TextUtils.isEmpty(phone)) {
                    if (!TextUtils.isEmpty(cardNumber)) {
                        if (!TextUtils.isEmpty(name)) {
                            // A selected coupon sends its own type and id; otherwise the fixed
                            // pair "none" and "" is sent.
                            if (!yhqId.isEmpty()) {
                                createOrderOil(cardNumber, name, phone, changeType, yhqId);
                            } else {
                                createOrderOil(cardNumber, name, phone, "none", "");
                            }
                        } else {
                            ToastUtils.showToastText(CanaryIslandsActivity.this, "请输入姓名");
                        }
                    } else {
                        ToastUtils.showToastText(CanaryIslandsActivity.this, "请输入卡号");
                    }
                } else {
                    ToastUtils.showToastText(CanaryIslandsActivity.this, "请输入手机号");
                }

                break;
            case R.id.ll_c_yhq:
                if (cList != null && cList.size() > 0) {
                    dialogCoupon();
                }
                break;
        }
    }

    /**
     * The sheet cannot be dismissed by back or an outside tap, so the user has to pick one of the
     * listed coupons.
     */
    private void dialogCoupon() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.builder();
        actionSheetDialog.setTitle("请选择");
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.setCanceledOnTouchOutside(false);

        for (int i = 0; i < cList.size(); i++) {
            // A final copy of the index is captured so each item's click listener refers to its
            // own coupon.
            final int finalI = i;
            actionSheetDialog.addSheetItem(cList.get(i).getName(), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            tv_c_yhq.setText(cList.get(finalI).getName());
                            yhqId = cList.get(finalI).getId() + "";
                            changeType = cList.get(finalI).getType();

                            // The displayed price is changePrice times the coupon value. For
                            // example, "100" and a value of "0.95" show ￥95.0. This only changes
                            // the label; the amount sent with the order stays changePrice. Both
                            // strings must parse as doubles.
                            double changehyj = BigDecimal.valueOf(Double.parseDouble(changePrice))
                                    .multiply(BigDecimal.valueOf(Double.parseDouble(cList.get(finalI).getValue()))).doubleValue();
                            tv_c_sf.setText("￥" + changehyj);

                        }
                    });
        }
        actionSheetDialog.show();
    }

    /**
     * 生成订单
     *
     * @param cardNumber
     * @param name
     * @param phone
     */
    private void createOrderOil(String cardNumber, String name, String phone, String couponType, String coupon) {
        // The loading dialog stays up until either callback dismisses it.
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(CanaryIslandsActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post().url("https://api.example/v1/order/createOrder").addHeader("token", uToken)
                .addParams("order_type", "FuelCard").addParams("charge_type", charge_type).addParams("card_code", cardNumber)
                .addParams("name", name).addParams("mobile", phone).addParams("amount", changePrice).addParams("city_adcode", appAdCode)
                .addParams("coupon_type", couponType).addParams("coupon", coupon)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", "" + e);
                loadingCustomDialog.dismiss();
                ToastUtils.showToastText(CanaryIslandsActivity.this, "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("createOrderOil>>", response);
                // Code 1 means the order was created; its order_no is then used to request payment
                // parameters for the currently selected channel.
                CreateOrderBean createOrderBean = new Gson().fromJson(response, CreateOrderBean.class);
                if (createOrderBean.getCode() == 1) {
                    String out_trade_no = createOrderBean.getData().getOrder_no();
                    //调取支付
                    appWechatPay(out_trade_no);
                } else {
                    ToastUtils.showToastText(CanaryIslandsActivity.this, createOrderBean.getMsg());
                }
                // Dismissed after both the success and the server-error branch, so the dialog
                // closes whatever the code.
                loadingCustomDialog.dismiss();
            }
        });
    }

    //请求支付参数
    private void appWechatPay(String out_trade_no) {
        // The order number and "whithCost" are written to preferences before the payment request,
        // so they are stored even if that request fails.
        PreferenceUtils.setPrefString(CanaryIslandsActivity.this, "out_trade_no", out_trade_no);
        PreferenceUtils.setPrefString(CanaryIslandsActivity.this, "whithCost", "2");
        // The token and typeChange are sent with the order number; the server's reply format
        // depends on pay_type.
        OkHttpUtils.post().url("https://api.example/v1/pay/payment").addHeader("token", uToken)
                .addParams("pay_type", typeChange).addParams("order_no", out_trade_no)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("-e--", "" + e);
                ToastUtils.showToastText(CanaryIslandsActivity.this, "服务器连接出错！！！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("appWechatPay>>", response);
                // typeChange is read when the reply arrives, not when the request was sent, and it
                // selects which bean the JSON is parsed into. A value other than "wechat" or
                // "alipay" leaves the reply unhandled.
                if (typeChange.equals("wechat")) {
                    AppWechatPayBean appWechatPayBean = new Gson().fromJson(response, AppWechatPayBean.class);
                    if (appWechatPayBean.getCode() == 1) {
                        weiXinTwo(appWechatPayBean.getData());
                    } else {
                        ToastUtils.showToastText(CanaryIslandsActivity.this, appWechatPayBean.getMsg());
                    }

                } else if (typeChange.equals("alipay")) {
                    AppZhiFuBaoPayBean appzfbPayBean = new Gson().fromJson(response, AppZhiFuBaoPayBean.class);
                    if (appzfbPayBean.getCode() == 1) {
                        zhiFuBaoZhiFu(appzfbPayBean.getData());
                    } else {
                        ToastUtils.showToastText(CanaryIslandsActivity.this, appzfbPayBean.getMsg());
                    }

                }
            }
        });
    }

    /**
     * 用于标记支付宝支付Flag
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 用于标记支付宝授权的Flag
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * A no-argument Handler is tied to the Looper of the thread that creates the activity, so
     * messages from the Alipay worker thread are handled there. Results are only logged; nothing
     * here updates the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: { //支付宝支付的flag
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //返回的信息都在result里面
                    String resultInfo = payResult.getResult();

                    /** 判断resultStatus 为9000则代表支付成功 */
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" is logged as success; every other status, including null,
                    // goes to the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("zfb==", "支付成功: " + resultInfo);
                    } else {
                        Log.d("zfb==", "支付失败: " + resultInfo);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: { //支付宝授权的flag
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);

                    String resultStatus = authResult.getResultStatus();
                    String result_code = authResult.getResultCode();
                    // 判断resultStatus 为“9000”且result_code
                    //  为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result_code, "200")) {
                        Log.d("zfb==", "授权成功: ");
                    } else {
                        Log.d("zfb==", "授权失败: ");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     */
    private void zhiFuBaoZhiFu(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread. The result map is
        // handed to mHandler under SDK_PAY_FLAG, and the map's cast in handleMessage relies on
        // that.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(CanaryIslandsActivity.this);
                //这里传入的是加好了签的订单信息
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // Using a new Message with what set to SDK_PAY_FLAG selects the payment branch of
                // handleMessage.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    //唤醒微信支付
    private void weiXinTwo(AppWechatPayBean.DataBean weiXinZhiFuBean) {
        // Paying is attempted only when the installed WeChat supports at least the SDK's pay
        // level; otherwise the user gets a toast and no request is sent.
        boolean isPaySupported = api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            // Each PayReq field is copied from the server's payment data; the timestamp is turned
            // into a string because PayReq holds it as text.
            PayReq request = new PayReq();
            request.appId = weiXinZhiFuBean.getAppid();
            request.partnerId = weiXinZhiFuBean.getPartnerid();
            request.prepayId = weiXinZhiFuBean.getPrepayid();
            request.nonceStr = weiXinZhiFuBean.getNoncestr();
            request.timeStamp = weiXinZhiFuBean.getTimestamp() + "";
            request.packageValue = weiXinZhiFuBean.getPackageX();
            request.sign = weiXinZhiFuBean.getSign();
            api.sendReq(request);
        } else {
            ToastUtils.showToastText(this, "微信版本不支持支付");
        }

    }

    /**
     * 微信支付
     */
    public void weiXin() {
        // Same support check as weiXinTwo, but here the parameters come from a fixed URL, and the
        // parsed result is only logged.
        boolean isPaySupported = api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

            Request request = new Request.Builder().url("https://wxpay.wxutil.com/pub_v2/app/app_pay.php").build();
            final Call call = okHttpClient.newCall(request);
            // enqueue runs the call on OkHttp's own threads, so these callbacks do not run on the
            // UI thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("=e==", "" + e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // response.body().string() reads and closes the body, so it can be read only
                    // once.
                    String string = response.body().string();
                    Gson gson = new Gson();
                    WeiXinZhiBean wx = gson.fromJson(string, WeiXinZhiBean.class);
                    Log.d("id==", wx.getAppid());

                }
            });
            // Replaces the client used by OkHttpUtils with this new one; the later createOrderOil
            // and appWechatPay calls through OkHttpUtils would then use it. This runs right after
            // enqueue, without waiting for the reply.
            OkHttpUtils.initClient(okHttpClient);

        } else {
            ToastUtils.showToastText(this, "微信版本不支持支付");
        }

    }

    /**
     * Maps the two radio buttons to pay_type values by comparing view ids; a check of any other id
     * leaves typeChange unchanged.
     */
    private class ChangeZhiFuListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (rb_c_one.getId() == checkedId) {
                typeChange = "wechat";
            } else if (rb_c_two.getId() == checkedId) {
                typeChange = "alipay";
            }
        }
    }
}
