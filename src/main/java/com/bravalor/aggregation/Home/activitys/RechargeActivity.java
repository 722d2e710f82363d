/*
 * Phone-bill top-up screen: on start it fetches the user's mobile number, a discount, the face
 * values and the coupons from the server, then lets the user pick an amount, an optional coupon
 * and WeChat or Alipay before paying. The pay button runs createOrder, which passes the returned
 * order number to appWechatPay, which hands the server's reply to weiXinTwo or zhiFuBaoZhiFu
 * depending on typeChange. The Alipay result comes back from a worker thread through mHandler.
 * Choosing a contact goes from selectConnection through onActivityResult and, if the permission is
 * needed, onRequestPermissionsResult before getContacts fills the phone field. The selected
 * position djPosition is shared with the adapter callback and is cleared again in onPause and
 * onStop.
 */
package com.bravalor.aggregation.Home.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.ActionSheetDialog;
import com.bravalor.aggregation.Home.bean.AppWechatPayBean;
import com.bravalor.aggregation.Home.bean.CreateOrderBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.adapter.RechargeAdapter;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.AppZhiFuBaoPayBean;
import com.bravalor.aggregation.bean.AuthResult;
import com.bravalor.aggregation.bean.PayResult;
import com.bravalor.aggregation.bean.PhoneBillRechargeBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.Tools;
import com.bravalor.aggregation.view.SpaceItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

/**
 * 话费充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, RechargeAdapter.RechargeOnItemClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private RadioGroup rg_r;
    private RadioButton rb_r_one, rb_r_two;
    private RecyclerView rcv_r;
    private TextView tv_r_zf;
    private TextView et_r_phone;
    private ImageView opengs;
    private LinearLayout ll_r_yhq;
    private TextView tv_r_yhq;
    /**
     * Index of the chosen face value, or -1 for none; onClick refuses to order or open coupons
     * while it is negative. Being static, it outlives any one instance of this screen, which is
     * why onPause and onStop reset it.
     */
    public static int djPosition = -1;
    /**
     * Payable amount: it is set from the adapter callback and overwritten in dialogCoupon with
     * face value times coupon value.
     */
    public BigDecimal hyMoney;
    /**
     * Sent as pay_type and read again when the payment reply arrives; if the radio group is never
     * changed it keeps this "wechat" default.
     */
    private String typeChange = "wechat";
    private RechargeAdapter adapter;
    /**
     * rList holds the face values shown in the grid and cList the user's coupons, both filled by
     * phoneBillRecharge.
     */
    private List<PhoneBillRechargeBean.DataBean.FaceValueBean> rList = new ArrayList<>();
    private List<PhoneBillRechargeBean.DataBean.CouponBean> cList = new ArrayList<>();
    /**
     * uToken goes in the token header of every request, appAdCode is sent as city_adcode, and
     * yAmount is the chosen face value string, sent as amount and parsed by dialogCoupon.
     */
    private String discount, uToken, appAdCode, yAmount;
    /**
     * An empty yhqId means no coupon was picked, so the pay button sends coupon_type "none" with
     * an empty coupon id.
     */
    private String yhqId = "";
    /**
     * Type of the picked coupon, sent as coupon_type together with yhqId.
     */
    private String changeType = "";
    /**
     * Created in initData and used by weiXinTwo both for the version check and to send the payment
     * request.
     */
    private IWXAPI api;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, null);
        //开发者注册应用到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Both values default to an empty string when nothing was stored, in which case the
        // requests send empty headers and parameters.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
        appAdCode = PreferenceUtils.getPrefString(this, "appAdCode", "");

        //话费充值面额
        phoneBillRecharge();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //顶部标题
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));//设置背景颜色
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("话费充值");
        tv_th_rt.setOnClickListener(this);

        //RadioGroup支付方式
        rg_r = findViewById(R.id.rg_r);
        rb_r_one = findViewById(R.id.rb_r_one);
        rb_r_two = findViewById(R.id.rb_r_two);
        // The listener fires only on a change of selection, so typeChange must already hold a
        // valid default.
        rg_r.setOnCheckedChangeListener(new ChangeZhiFuListener());//支付方式选择

        //面额
        rcv_r = findViewById(R.id.rcv_r);
        // Face values are laid out three per row, with spacing added by SpaceItemDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(RechargeActivity.this, 3);
        rcv_r.setLayoutManager(gridLayoutManager);
        rcv_r.addItemDecoration(new SpaceItemDecoration(28));
        tv_r_zf = findViewById(R.id.tv_r_zf);
        tv_r_zf.setOnClickListener(this);

        //手机号
        et_r_phone = findViewById(R.id.et_r_phone);
        opengs = findViewById(R.id.opengs);
        opengs.setOnClickListener(this);

        //优惠券
        ll_r_yhq = findViewById(R.id.ll_r_yhq);
        ll_r_yhq.setOnClickListener(this);
        tv_r_yhq = findViewById(R.id.tv_r_yhq);

    }


    /**
     * Adapter callback for a tapped face value: it records the position, the amount to pay and the
     * face value string, then redraws the whole grid so the new selection is shown.
     */
    @Override
    public void onclickAdapter(int position, String yuan, BigDecimal money) {
        djPosition = position;
        hyMoney = money;
        yAmount = yuan;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt://返回
                finish();
                break;
            case R.id.tv_r_zf://支付
                // Checks run in order: the number must pass Tools.isMobile, then an amount must be
                // chosen. For example, a valid number with djPosition 0 and no coupon leads to
                // createOrder(phone, "none", "").
                String userPhone = et_r_phone.getText().toString();
                if (Tools.isMobile(userPhone)) {
                    if (djPosition >= 0) {
                        if (!yhqId.isEmpty()) {
                            createOrder(userPhone, changeType, yhqId);
                        } else {
                            createOrder(userPhone, "none", "");
                        }
                    } else {
                        ToastUtils.showToastText(RechargeActivity.this, "请选择充值金额");
                    }
                } else {
                    ToastUtils.showToastText(RechargeActivity.this, "请输入正确的手机号码");
                }

                break;
            case R.id.opengs://读取通讯录
                selectConnection();
                break;
            case R.id.ll_r_yhq://优惠券
                // The coupon sheet needs the same two checks as paying; with an empty cList
                // nothing happens, and phoneBillRecharge also disables this row in that case.
                if (Tools.isMobile(et_r_phone.getText().toString())) {
                    if (djPosition >= 0) {
                        if (cList.size() > 0) {
                            dialogCoupon();
                        }
                    } else {
                        ToastUtils.showToastText(RechargeActivity.this, "请选择充值金额");
                    }
                } else {
                    ToastUtils.showToastText(RechargeActivity.this, "请输入正确的手机号码");
                }
                break;
        }
    }

    /**
     * 优惠券选择框
     */
    private void dialogCoupon() {
        ActionSheetDialog dialog = new ActionSheetDialog(RechargeActivity.this);
        dialog.builder();
        dialog.setTitle("请选择");
        // The sheet ignores the back key and touches outside it, so it closes through the dialog's
        // own controls or when an item is chosen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        for (int i = 0; i < cList.size(); i++) {
            // The anonymous listener below needs an effectively final copy of the loop index to
            // know which coupon was tapped.
            final int itemIndex = i;

            String type = cList.get(itemIndex).getType();
            if (type.equals("discount")) {

            } else if (type.equals("cash")) {

            } else if (type.equals("redpack")) {

            }

            dialog.addSheetItem(cList.get(i).getName(), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    tv_r_yhq.setText(cList.get(itemIndex).getName());

                    // The face value is multiplied by the coupon's value. For example, yAmount
                    // "100" with value "0.95" gives 100.0 × 0.95 = 95.000. Double.parseDouble
                    // throws if either string is not numeric.
                    hyMoney = BigDecimal.valueOf(Double.parseDouble(yAmount))
                            .multiply(BigDecimal.valueOf(Double.parseDouble(cList.get(itemIndex).getValue())));
                    // The id is turned into a string; once it is non-empty, the pay button sends
                    // this coupon instead of "none".
                    yhqId = cList.get(itemIndex).getId() + "";
                    changeType = cList.get(itemIndex).getType();
                }
            });
        }
        dialog.show();
    }

    /**
     * Request codes that tell the contact-pick result and the permission result apart.
     */
    private static final int PICK_CONTACT = 1;
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 2;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_CONTACT://选择联系人回调
                // The intent is kept so that, if the permission still has to be granted,
                // onRequestPermissionsResult can read the same contact afterwards. A cancelled
                // pick is not filtered out here; getContacts returns early when the intent or its
                // URI is null.
                mIntent = data;
                //android 6.0动态申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
                } else {
                    getContacts(data);
                }
                break;
            default:
                // Results for other request codes are passed to the parent class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Intent mIntent;

    // 回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a grant, the contact saved in mIntent is read now; on a refusal only a toast is shown
        // and the phone field is left unchanged.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getContacts(mIntent);
            } else {
                Toast.makeText(this, "你拒绝了此应用对读取联系人权限的申请！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the data for this screen. The loading dialog is dismissed in both the error and the
     * response path, and a code of 1 in the reply marks success.
     */
    private void phoneBillRecharge() {
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(RechargeActivity.this, "正在加载...");
        loadingCustomDialog.show();
        Log.e("url==", "phoneBillRecharge: https://api.example/v1/PrepaidRefill/index");
        OkHttpUtils
                .post()
                .url("https://api.example/v1/PrepaidRefill/index")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(RechargeActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("phoneBillRecharge>>", response);
                        PhoneBillRechargeBean rechargeBean = new Gson().fromJson(response, PhoneBillRechargeBean.class);
                        if (rechargeBean.getCode() == 1) {
                            // The mobile number from the server fills the phone field and replaces
                            // any earlier text.
                            et_r_phone.setText(rechargeBean.getData().getMobile());//手机号
                            discount = rechargeBean.getData().getDiscount();//折扣

                            // Face values are appended without clearing the list, and a new
                            // adapter is built for the list on each successful load.
                            rList.addAll(rechargeBean.getData().getFace_value());//面额列表
                            adapter = new RechargeAdapter(RechargeActivity.this, rList, discount);
                            rcv_r.setAdapter(adapter);
                            adapter.setRechargeOnItemClickListener(RechargeActivity.this);
                            adapter.notifyDataSetChanged();
                            //优惠券
                            cList.clear();
                            cList.addAll(rechargeBean.getData().getCoupon());
                            if (cList.size() > 0) {
                                tv_r_yhq.setText(cList.size() + "张");
                                ll_r_yhq.setEnabled(true);
                            } else {
                                tv_r_yhq.setText("无");
                                ll_r_yhq.setEnabled(false);
                            }

                        } else {
                            ToastUtils.showToastText(RechargeActivity.this, rechargeBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * 读取通讯录
     */
    private void selectConnection() {
        // The picker returns the chosen contact's URI in the result intent, which arrives in
        // onActivityResult under PICK_CONTACT.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);

    }

    /**
     * 根据 数据，处理返回的联系人
     */
    private void getContacts(Intent data) {
        // Looks up the picked contact and, if it has a phone number, queries the phone rows by
        // CONTACT_ID. Each row overwrites phoneNum, so the last one wins: a contact with two
        // numbers shows the second. If the contact has no number, the field is set to an empty
        // string; if the contact query finds no row, the field is left untouched.
        if (data == null)
            return;
        String phoneNum = "";
        if (data.getData() == null)
            return;
        Uri contactUri = data.getData();
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
        if (cursor.moveToFirst()) {
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String isPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // This is true exactly when HAS_PHONE_NUMBER is "1", ignoring case.
            if (Boolean.parseBoolean(isPhone.equalsIgnoreCase("1") ? "true" : "false")) {
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (phones.moveToNext()) {
                    phoneNum = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                }
                phones.close();
            }
            cursor.close();
        } else {
            return;
        }
        et_r_phone.setText(phoneNum);
        return;
    }

    /**
     * 创建订单
     */
    private void createOrder(String phone, String couponType, String couponId) {
        // Creates the order on the server. yAmount, the face value string, is sent as amount,
        // while the coupon is described only by its type and id. On code 1 the returned order
        // number goes straight to appWechatPay to start paying.
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(RechargeActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://api.example/v1/order/createOrder")
                .addHeader("token", uToken)
                .addParams("order_type", "PrepaidRefill")
                .addParams("mobile", phone)//充值手机号
                .addParams("amount", yAmount)//面额
                .addParams("city_adcode", appAdCode)//城市编码
                .addParams("coupon_type", couponType)//none不使用抵扣
                .addParams("coupon", couponId)//优惠券内容ID
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(RechargeActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("createOrder>>", response);
                        CreateOrderBean orderBean = new Gson().fromJson(response, CreateOrderBean.class);

                        if (orderBean.getCode() == 1) {
                            appWechatPay(orderBean.getData().getOrder_no());
                        } else {
                            ToastUtils.showToastText(RechargeActivity.this, orderBean.getMsg());
                        }

                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * 选择支付方式监听事件
     */
    private class ChangeZhiFuListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked radio id to the pay_type value; any other id leaves typeChange as
            // it was.
            if (rb_r_one.getId() == checkedId) {
                typeChange = "wechat";//微信支付
            } else if (rb_r_two.getId() == checkedId) {
                typeChange = "alipay";//支付宝支付
            }
        }
    }

    /**
     * 按所选支付方式发起支付
     */
    private void appWechatPay(String orderNo) {
        // The order number and a "whithCost" flag of "1" are written to preferences before the
        // request is sent, so they are stored even if the payment call fails.
        PreferenceUtils.setPrefString(RechargeActivity.this, "out_trade_no", orderNo);//订单号
        PreferenceUtils.setPrefString(RechargeActivity.this, "whithCost", "1");//支付
        LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(RechargeActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://api.example/v1/pay/payment")
                .addHeader("token", uToken)
                .addParams("pay_type", typeChange)
                .addParams("order_no", orderNo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(RechargeActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("appWechatPay>>", response);
                        // typeChange is read when the reply arrives and decides which bean parses
                        // it; if it holds neither value, the reply is only logged and the dialog
                        // dismissed.
                        if (typeChange.equals("wechat")) {//微信支付
                            AppWechatPayBean wechatPayBean = new Gson().fromJson(response, AppWechatPayBean.class);
                            if (wechatPayBean.getCode() == 1) {
                                weiXinTwo(wechatPayBean.getData());
                            } else {
                                ToastUtils.showToastText(RechargeActivity.this, wechatPayBean.getMsg());
                            }
                        } else if (typeChange.equals("alipay")) {//支付宝支付
                            AppZhiFuBaoPayBean zhiFuBaoPayBean = new Gson().fromJson(response, AppZhiFuBaoPayBean.class);
                            if (zhiFuBaoPayBean.getCode() == 1) {
                                zhiFuBaoZhiFu(zhiFuBaoPayBean.getData());
                            } else {
                                ToastUtils.showToastText(RechargeActivity.this, zhiFuBaoPayBean.getMsg());
                            }
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo 订单信息
     */
    private void zhiFuBaoZhiFu(final String orderInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread and posts its
        // result map to mHandler rather than touching the UI itself.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // SDK_PAY_FLAG makes mHandler treat msg.obj as a payment result.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付返回标记
     */
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. Payment and authorization results are only logged; the screen
     * itself is not updated.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("zfb==", "支付成功: " + resultInfo);
                    } else {
                        Log.d("zfb==", "支付失败: " + resultInfo);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.d("zfb==", "授权成功: ");
                    } else {
                        // 其他状态值则为授权失败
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
     * 微信支付
     *
     * @param data 数据
     */
    private void weiXinTwo(AppWechatPayBean.DataBean data) {
        // 微信客户端支持支付的最低版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
        // If the installed WeChat reports an API level below PAY_SUPPORTED_SDK_INT, a toast is
        // shown and no payment request is sent.
        if (isPaySupported) {
            // Every field is copied unchanged from the server's reply, including the sign; the
            // numeric timestamp is turned into the string that PayReq expects.
            PayReq request = new PayReq();
            request.appId = data.getAppid();
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.nonceStr = data.getNoncestr();
            request.timeStamp = "" + data.getTimestamp();
            request.packageValue = data.getPackageX();
            request.sign = data.getSign();
            api.sendReq(request);
        } else {
            ToastUtils.showToastText(RechargeActivity.this, "微信版本不支持支付");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the chosen amount and redraws the grid, so the user has to
        // choose again before paying.
        djPosition = -1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the selection again on stop, so it is cleared even when only onStop runs after a
        // selection made between the two callbacks.
        djPosition = -1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
