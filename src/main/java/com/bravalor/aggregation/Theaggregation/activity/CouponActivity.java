/*
 * Shows the detail page of one gift-collection item and lets the user order it and pay. initData
 * reads the item id from the intent, registers the WeChat API and starts giftCollectionDetail.
 * That response fills the gift list and the HTML detail view, enables or greys out the order
 * button by stock, and reveals the payment area. Tapping a gift calls onclickCoupon, which records
 * the choice and shows the address fields. Tapping the order button runs createGiftOrder; its
 * success leads to appWechatPay, which, depending on typeChange, hands the server's answer to
 * weiXinTwo or to zhiFuBaoZhiFu, whose result comes back through mHandler on the main thread.
 */
package com.bravalor.aggregation.Theaggregation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.bravalor.aggregation.Home.bean.AppWechatPayBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.Theaggregation.adapter.CouponAdapter;
import com.bravalor.aggregation.Theaggregation.bean.CreateGiftOrderBean;
import com.bravalor.aggregation.Theaggregation.bean.GiftCollectionDetailBean;
import com.bravalor.aggregation.activity.PrivacyNoteActivity;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.AppZhiFuBaoPayBean;
import com.bravalor.aggregation.bean.AuthResult;
import com.bravalor.aggregation.bean.PayResult;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.RecycleViewDivider;
import com.bravalor.aggregation.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

public class CouponActivity extends BaseActivity implements View.OnClickListener, CouponAdapter.CouponOnItemClickListener {

    /**
     * Static, so it belongs to the class rather than to one screen; initView resets it to -1 so
     * each new screen starts with no gift selected.
     */
    public static int couponPosition = -1;//初始值为没有选择
    private TextView tv_th_rt, tv_c_goumai, tv_c_gouxiao, tv_c_receive, tv_c_txdz,tv_c_area;
    private RelativeLayout rl_th;
    private String appAdCode,couponId,uToken;
    private WebView wv_c;
    private CouponAdapter couponAdapter;
    private EditText et_c_name,et_c_phone,et_c_address;
    private ImageView iv_c_xy;
    private RecyclerView rcv_c;
    private LinearLayout ll_c_sh,ll_c_zf;
    private RadioGroup rg_c;
    private RadioButton rb_c_one,rb_c_two;
    private IWXAPI api;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Sent as pay_type by appWechatPay and also used there to choose how the reply is parsed;
     * ChangeZhiFuListener switches it between "wechat" and "alipay".
     */
    private String typeChange="wechat";
    private List<GiftCollectionDetailBean.DataBean.GiftBean> glist=new ArrayList<>();
    /**
     * Stays -1 until a gift is tapped; while -1 the order is sent with gift_id "0" and empty name,
     * phone and address, and no address check runs.
     */
    private int zengPinId=-1;

    /**
     * These three names only set where the region picker wheels start; the chosen region is kept
     * in tv_c_area, not here.
     */
    private String defaultProvinceName = "河北省";
    private String defaultCityName = "石家庄市";
    private String defaultDistrict = "裕华区";
    public  CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY_DIS;
    /**
     * Created with the activity but only usable after init(this) in initView; threeLinkage
     * reconfigures it on every tap.
     */
    CityPickerView mCityPickerView = new CityPickerView();


    @Override
    protected void initData() {
        // Sent as "id" both when loading the detail and when creating the order, so both requests
        // refer to the same item.
        couponId = getIntent().getStringExtra("couponId");
        //appid
        api = WXAPIFactory.createWXAPI(this, null);
        // Registration must happen before weiXinTwo calls sendReq on the same api instance.
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        appAdCode = PreferenceUtils.getPrefString(CouponActivity.this, "appAdCode", "");
        // The whole page is filled from this request; until it succeeds there is no adapter, so
        // gift taps cannot arrive yet.
        giftCollectionDetail();
    }

    /**
     * Taps move it between 0 and 1. An even value blocks ordering in the tv_c_receive branch.
     */
    private int isChoose;//偶数为未同意协议
    @Override
    protected void initView(Bundle savedInstanceState) {
        ll_c_zf = findViewById(R.id.ll_c_zf);

        rl_th = findViewById(R.id.rl_th);
        // Header bar colour; tv_th_rt doubles as the back control and, after loading, shows the
        // item title.
        rl_th.setBackgroundColor(ContextCompat.getColor(CouponActivity.this,R.color.color_blue_bj));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_c_receive = findViewById(R.id.tv_c_receive);
        tv_c_receive.setOnClickListener(this);
        wv_c = findViewById(R.id.wv_c);

        rg_c = findViewById(R.id.rg_c);
        rb_c_one = findViewById(R.id.rb_c_one);//微信
        rb_c_two = findViewById(R.id.rb_c_two);//支付宝
        // Keeps typeChange in step with the checked radio button.
        rg_c.setOnCheckedChangeListener(new ChangeZhiFuListener());

        rcv_c = findViewById(R.id.rcv_c);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv_c.setLayoutManager(manager);
        rcv_c.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(CouponActivity.this, R.color.color_tou_ming)));

        ll_c_sh = findViewById(R.id.ll_c_sh);
        // Address section and its hint start hidden; onclickCoupon shows them once a gift is
        // picked.
        ll_c_sh.setVisibility(View.GONE);
        tv_c_txdz = findViewById(R.id.tv_c_txdz);
        tv_c_txdz.setVisibility(View.GONE);

        et_c_name = findViewById(R.id.et_c_name);
        et_c_phone = findViewById(R.id.et_c_phone);
        tv_c_area = findViewById(R.id.tv_c_area);
        tv_c_area.setOnClickListener(this);
        et_c_address = findViewById(R.id.et_c_address);

        mCityPickerView.init(this);
        // Reset here because the field is static and may still hold a selection from an earlier
        // screen.
        couponPosition=-1;
        iv_c_xy = findViewById(R.id.iv_c_xy);
        iv_c_xy.setOnClickListener(this);
        tv_c_goumai = findViewById(R.id.tv_c_goumai);
        tv_c_goumai.setOnClickListener(this);
        tv_c_gouxiao = findViewById(R.id.tv_c_gouxiao);
        tv_c_gouxiao.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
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
            case R.id.tv_c_goumai: //购买协议
                Intent intent1 = new Intent(CouponActivity.this, PrivacyNoteActivity.class);
                // PrivacyNoteActivity receives "3" here and "4" for the other agreement, so one
                // screen serves both texts.
                intent1.putExtra("isnage", "3");
                startActivity(intent1);
                break;
            case R.id.tv_c_gouxiao:
                Intent intent = new Intent(CouponActivity.this, PrivacyNoteActivity.class);
                intent.putExtra("isnage", "4");
                startActivity(intent);
                break;
            case R.id.iv_c_xy://同意购买协议和购销协议
                if ((isChoose % 2) == 0) {
                    iv_c_xy.setImageResource(R.mipmap.icon_change_yes);
                    isChoose = isChoose + 1;
                } else {
                    iv_c_xy.setImageResource(R.mipmap.icon_change_no);
                    isChoose = isChoose - 1;
                }
                break;
            case R.id.tv_c_area:
                threeLinkage();
                break;
            case R.id.tv_c_receive:
                // Ordering is refused while the agreement toggle is off; the toast asks the user
                // to read and accept both agreements.
                if ((isChoose % 2) == 0) {
                    ToastUtils.showToastText(CouponActivity.this, "请阅读并同意示例平台《购买优惠券红包协议》和《购销协议》");
                } else {
                    // The token is read at tap time, so the order and payment requests use
                    // whatever token is stored at that moment.
                    uToken = PreferenceUtils.getPrefString(CouponActivity.this, "uToken", "");
                    String strName = et_c_name.getText().toString();
                    String strPhone = et_c_phone.getText().toString();
                    String strArea = tv_c_area.getText().toString();
                    String strAddress = et_c_address.getText().toString();
                    if (zengPinId==-1){
                        createGiftOrder("0","","","");
                    }else {
                        if (TextUtils.isEmpty(strName)){
                            ToastUtils.showToastText(CouponActivity.this,"请填写姓名");
                        }else if (TextUtils.isEmpty(strPhone)){
                            ToastUtils.showToastText(CouponActivity.this,"请填写手机号");
                        }else if (TextUtils.isEmpty(strArea)){
                            ToastUtils.showToastText(CouponActivity.this,"请选择区域");
                        }else if (TextUtils.isEmpty(strAddress)){
                            ToastUtils.showToastText(CouponActivity.this,"请填写详细地址");
                        }else{
                            createGiftOrder(zengPinId+"",strName,strPhone,strArea+strAddress);
                        }
                    }
                }
                break;
        }
    }

    private void threeLinkage() {
        // The config is rebuilt on each call, so the wheels always open at the default province,
        // city and district rather than at the last pick; only the province wheel does not wrap
        // around.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")//标题
                .visibleItemsCount(5)//显示个数
                .province(defaultProvinceName)//省
                .city(defaultCityName)//市
                .district(defaultDistrict)//区、县
                .provinceCyclic(false)
                .cityCyclic(true)
                .districtCyclic(true)
                .setCityWheelType(mWheelType)//设置滚轮类型
                .build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // A missing level becomes an empty string, so a pick with no district still gives
                // text such as "P-C-" and passes the area check.
                String tvProvince = province == null ? "" : province.getName();//获取选中的省
                String tvCity = city == null ? "" : city.getName();//获取选中的市
                String tvArea = district == null ? "" : district.getName();//获取选中的区、县
                tv_c_area.setText(tvProvince+"-"+tvCity+"-"+tvArea);
            }

            @Override
            public void onCancel() {
                com.lljjcoder.style.citylist.Toast.ToastUtils.showLongToast(CouponActivity.this, "已取消");
            }
        });
        mCityPickerView.showCityPicker();
    }

    /**
     * 选择支付方式的监听
     */
    private class ChangeZhiFuListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves typeChange unchanged.
            if (rb_c_one.getId() == checkedId) {
                typeChange = "wechat";
            } else if (rb_c_two.getId() == checkedId) {
                typeChange = "alipay";
            }
        }
    }

    @Override
    public void onclickCoupon(int couponPosition, int zengPinId) {
        CouponActivity.couponPosition = couponPosition;
        this.zengPinId = zengPinId;
        couponAdapter.notifyDataSetChanged();
        ll_c_sh.setVisibility(View.VISIBLE);
        tv_c_txdz.setVisibility(View.VISIBLE);
    }

    //参数：id
    private void giftCollectionDetail() {
        // The loading dialog is dismissed on both error and response paths before or after any
        // toast.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(CouponActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://app.example/v1/maker/detail")
                .addParams("id", couponId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(CouponActivity.this, "服务器连接出错！！！");
                        validateInternet();//判断网络是否可用
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("makerDetail>>", response);
                        GiftCollectionDetailBean giftCollectionDetailBean = new Gson().fromJson(response, GiftCollectionDetailBean.class);
                        // Code 1 is treated as success; any other code only shows the server's
                        // message and leaves the page empty.
                        if (giftCollectionDetailBean.getCode() == 1) {
                            tv_th_rt.setText(giftCollectionDetailBean.getData().getTitle());

                            glist.clear();
                            glist.addAll(giftCollectionDetailBean.getData().getGift());
                            // A new adapter is built for each successful load, and this activity
                            // is attached as its tap listener.
                            couponAdapter = new CouponAdapter(CouponActivity.this,glist);
                            rcv_c.setAdapter(couponAdapter);
                            couponAdapter.setCouponOnItemClickListener(CouponActivity.this);
                            couponAdapter.notifyDataSetChanged();

                            // Stock below 1 disables the button and turns it grey; a stock of 1 or
                            // more keeps it clickable.
                            if (giftCollectionDetailBean.getData().getStock()>=1){
                                tv_c_receive.setClickable(true);
                            }else {
                                tv_c_receive.setClickable(false);
                                tv_c_receive.setBackgroundResource(R.drawable.shape_gray_yuan_butt);
                            }

                            addhtml(giftCollectionDetailBean.getData().getDetail());
                            // The payment choice appears 1500 ms after the content is handed to
                            // the WebView rather than at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ll_c_zf.setVisibility(View.VISIBLE);
                                }
                            },1500);
                        } else {
                            ToastUtils.showToastText(CouponActivity.this, giftCollectionDetailBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    //参数：id、order_type、city_adcode、gift_id，name，mobile，address
    private void createGiftOrder(String strID,String strName,String strPhone,String strAddress) {
        // Posts the order with the login token as header, the item id, type "Maker", the stored
        // city code and the gift and contact fields given by onClick.
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(CouponActivity.this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://app.example/v1/order/createOrder")
                .addHeader("token", uToken)
                .addParams("id", couponId)
                .addParams("order_type", "Maker")
                .addParams("city_adcode", appAdCode)
                .addParams("gift_id",strID)
                .addParams("name",strName)
                .addParams("mobile",strPhone)
                .addParams("address",strAddress)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(CouponActivity.this, "服务器连接出错！！！");
                        validateInternet();//判断网络是否可用
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("createGiftOrder>>", response);
                        CreateGiftOrderBean givePresentBean = new Gson().fromJson(response, CreateGiftOrderBean.class);
                        if (givePresentBean.getCode() == 1) {
                            loadingCustomDialog.dismiss();
                            // Payment only starts when the reply's bank value is above 0;
                            // otherwise the user is told to bind a bank card first.
                            if (givePresentBean.getData().getBank()>0) {
                                appWechatPay(givePresentBean.getData().getOrder_no());
                            }else{
                                ToastUtils.showToastText(CouponActivity.this, "请到<我的>里面绑定银行卡");
                            }
                        } else {
                            ToastUtils.showToastText(CouponActivity.this, givePresentBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    //参数：pay_type、order_no
    private void appWechatPay(String ordno) {
        //保存订单号
        PreferenceUtils.setPrefString(CouponActivity.this, "out_trade_no", ordno);
        //whithCost传 3
        PreferenceUtils.setPrefString(CouponActivity.this, "whithCost", "3");
        // Before this request the order number and the value "3" are saved to preferences. No
        // loading dialog is shown here; the reply is parsed into the bean matching typeChange, and
        // any other value ignores the reply.
        OkHttpUtils.post()
                .url("https://app.example/v1/pay/payment")
                .addHeader("token", uToken)
                .addParams("pay_type", typeChange)
                .addParams("order_no", ordno)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(CouponActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("appWechatPay>>", response);
                        if (typeChange.equals("wechat")) {
                            AppWechatPayBean appWechatPayBean = new Gson().fromJson(response, AppWechatPayBean.class);
                            if (appWechatPayBean.getCode() == 1) {
                                weiXinTwo(appWechatPayBean.getData());
                            } else {
                                ToastUtils.showToastText(CouponActivity.this, appWechatPayBean.getMsg());
                            }
                        } else if (typeChange.equals("alipay")) {
                            AppZhiFuBaoPayBean appZhiFuBaoPayBean = new Gson().fromJson(response, AppZhiFuBaoPayBean.class);
                            if (appZhiFuBaoPayBean.getCode() == 1) {
                                zhiFuBaoZhiFu(appZhiFuBaoPayBean.getData());
                            } else {
                                ToastUtils.showToastText(CouponActivity.this, appZhiFuBaoPayBean.getMsg());
                            }
                        }
                    }
                });
    }

    private void zhiFuBaoZhiFu(String orderInfo) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread and sends its
        // result map to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CouponActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there, not
     * on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success; both outcomes are only logged, and
                    // nothing on screen changes.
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

                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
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

    //微信支付2
    private void weiXinTwo(AppWechatPayBean.DataBean data) {
        // 最低支持支付的微信SDK版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= PAY_SUPPORTED_SDK_INT;
        // Compares the API level supported by the installed WeChat app with the minimum needed for
        // payment; below it the user is told the version is too old.
        if (isPaySupported) {
            // Every field comes from the server's signed reply, copied unchanged except the
            // timestamp, which is turned into a string; sendReq only hands the request to WeChat.
            PayReq request = new PayReq();
            request.appId = data.getAppid();
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.nonceStr = data.getNoncestr();
            request.timeStamp = data.getTimestamp() + "";
            request.packageValue = data.getPackageX();
            request.sign = data.getSign();
            api.sendReq(request);
        } else {
            ToastUtils.showToastText(CouponActivity.this, "微信版本不支持支付");
        }
    }

    /**
     * 解析HTML显示在WebView中
     */
    private void addhtml(String erhtml) {
        WebSettings webSetting = wv_c.getSettings();
        webSetting.setUserAgentString("56renapp1234321");
        // The detail is shown with scripts off, a single-column layout, no zoom and default
        // caching.
        webSetting.setJavaScriptEnabled(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
        //支持缓存
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        String htmlData;
        // A null or empty detail is passed through unchanged.
        if (!TextUtils.isEmpty(erhtml)) {
            // "&quot;", "&lt;" and "&gt;" are decoded, while "&amp;" and "&nbsp;" are removed. So
            // "&lt;p&gt;" becomes a real <p> tag, and "a&nbsp;b" becomes "ab".
            htmlData = erhtml.replaceAll("&amp;", "")
                    .replaceAll("&quot;", "\"")
                    .replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">")
                    .replaceAll("&nbsp;", "");
        } else {
            htmlData = erhtml;
        }
        wv_c.getSettings().setLoadWithOverviewMode(true);
        wv_c.setHorizontalScrollBarEnabled(false);//水平不显示
        wv_c.setVerticalScrollBarEnabled(false); //垂直不显示
        // With no base URL, the text is loaded directly as UTF-8 HTML.
        wv_c.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }


}
