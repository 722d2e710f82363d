/*
 * Runs the login screen, which offers two ways in: a phone number with an SMS code, or WeChat
 * authorization that falls back to the same phone login when the server has no linked account. The
 * SMS path calls the send endpoint, shows or hides the invitation-code row and runs a 60-second
 * resend countdown; the login path posts the credentials and stores uid and token in preferences.
 * The WeChat path sends an SDK auth request, waits for a local broadcast carrying the user's
 * profile and posts it to the server. The server then either returns credentials or the activity
 * opens a dialog to bind a phone. Both logins need the agreement counter to be odd, and the
 * broadcast receiver is registered in onCreate and removed in onDestroy.
 */
package com.bravalor.aggregation.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogmy.EditLoginDialog;
import com.bravalor.aggregation.MainActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.LoginBean;
import com.bravalor.aggregation.bean.WXLoginBean;
import com.bravalor.aggregation.bean.YanZhengMaBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录页面
 */

public class LoginActivity extends Activity implements View.OnClickListener {
    //跳过登录
    private TextView tv_th_rt;
    /**
     * Serves two roles: the button that requests an SMS code, and the label that countDown
     * rewrites each second while it keeps the button disabled.
     */
    private TextView tv_l_yzm;
    /**
     * Read both when requesting a code and when logging in; Tools.isMobile checks the text before
     * any request is sent.
     */
    private EditText et_l_phone;
    private EditText et_l_yzm;
    private TextView tv_l_login;
    private ImageView iv_l_xy;
    /**
     * The two agreement links both open PrivacyNoteActivity and differ only in the "isnage" extra
     * they pass.
     */
    private TextView tv_l_agreement;
    private TextView tv_l_tiaoli;
    //是否已注册
    private String isZhuCe;
    //微信登录
    private ImageView iv_l_wx;
    /**
     * Created and registered in initData during onCreate; the WeChat button's click uses it to
     * send the auth request.
     */
    private IWXAPI api;
    /**
     * Filter, receiver and manager are kept as fields so onDestroy can unregister the same
     * receiver instance that onCreate registered.
     */
    private IntentFilter intentFilter;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    //邀请码
    private LinearLayout ll_l_yqm;
    /**
     * Sent with every login from the main form and may be empty; the reply to the SMS request
     * decides whether its row is visible.
     */
    private EditText et_l_yqm;
    //验证码等待时间
    private int time = RETRY_INTERVAL;
    //验证码重新获取间隔时间
    private static final int RETRY_INTERVAL = 60;
    //控制同意协议
    private int isChoose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        //跳过登录
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        //登录的验证码
        tv_l_yzm = findViewById(R.id.tv_l_yzm);
        tv_l_yzm.setOnClickListener(this);
        //获取录入的手机号
        et_l_phone = findViewById(R.id.et_l_phone);
        //获取录入的验证码
        et_l_yzm = findViewById(R.id.et_l_yzm);
        //登录
        tv_l_login = findViewById(R.id.tv_l_login);
        tv_l_login.setOnClickListener(this);
        iv_l_xy = findViewById(R.id.iv_l_xy);
        iv_l_xy.setOnClickListener(this);
        //协议
        tv_l_agreement = findViewById(R.id.tv_l_agreement);
        tv_l_agreement.setOnClickListener(this);
        tv_l_tiaoli = findViewById(R.id.tv_l_tiaoli);
        tv_l_tiaoli.setOnClickListener(this);
        //微信登录
        iv_l_wx = findViewById(R.id.iv_l_wx);
        iv_l_wx.setOnClickListener(this);
        //邀请码
        ll_l_yqm = findViewById(R.id.ll_l_yqm);
        ll_l_yqm.setOnClickListener(this);
        et_l_yqm = findViewById(R.id.et_l_yqm);
        //微信登录
        initData();
        //保存微信返回的信息
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // LocalBroadcastManager delivers by action, so this string must equal the action used by
        // whatever broadcasts the WeChat result.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.bravalor.aggregation.LOCAL_BROADCAST_WXXX");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // and could call wechatlogin on a finished activity.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    //微信登录
    private void initData() {
        // The third argument turns on signature checking, and registerApp uses the same id so
        // WeChat accepts requests from this app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //跳过登录
            case R.id.tv_th_rt:
                finish();
                break;
            // Checks run in order (empty text first, then format) and each failure shows its own
            // toast instead of sending the request.
            case R.id.tv_l_yzm:
                String mobile = et_l_phone.getText().toString();
                if (!TextUtils.isEmpty(mobile)) {
                    if (Tools.isMobile(mobile)) {
                        sendSmsRegisterCode(mobile);
                    } else {
                        ToastUtils.showToastText(this, "手机号格式不正确");
                    }
                } else {
                    ToastUtils.showToastText(this, "请输入手机号");
                }
                break;
            case R.id.tv_l_login:
                String mobile2 = et_l_phone.getText().toString();
                String captcha = et_l_yzm.getText().toString();
                String invitation = et_l_yqm.getText().toString();
                // The first failing check shows its toast and stops: agreement, then phone
                // present, then phone format, then code present. The empty fourth argument marks a
                // plain phone login with no WeChat account.
                if (isChoose % 2 != 0) {
                    if (!TextUtils.isEmpty(mobile2)) {
                        if (Tools.isMobile(mobile2)) {
                            if (!TextUtils.isEmpty(captcha)) {
                                postLogin(mobile2, captcha, invitation, "");
                            } else {
                                ToastUtils.showToastText(this, "请输入验证码");
                            }
                        } else {
                            ToastUtils.showToastText(this, "手机号格式不正确");
                        }
                    } else {
                        ToastUtils.showToastText(this, "请输入手机号");
                    }
                } else {
                    ToastUtils.showToastText(this, "请阅读并同意示例应用《用户协议》和《隐私条款》");
                }
                break;
            // isChoose starts at 0. An even value goes up to 1 with the checked icon, and an odd
            // value goes back to 0, so taps give 0→1→0 and an odd value means the user agreed.
            case R.id.iv_l_xy:
                if (isChoose % 2 == 0) {
                    iv_l_xy.setImageResource(R.mipmap.icon_change_yes);
                    isChoose++;
                } else {
                    iv_l_xy.setImageResource(R.mipmap.icon_change_no_white);
                    isChoose--;
                }
                break;
            //用户协议
            case R.id.tv_l_agreement:
                // PrivacyNoteActivity receives "1" in the "isnage" extra for the user agreement
                // and "2" for the privacy terms.
                Intent inAgreement = new Intent(this, PrivacyNoteActivity.class);
                inAgreement.putExtra("isnage", "1");
                startActivity(inAgreement);
                break;
            //隐私条款
            case R.id.tv_l_tiaoli:
                Intent inTiaoli = new Intent(this, PrivacyNoteActivity.class);
                inTiaoli.putExtra("isnage", "2");
                startActivity(inTiaoli);
                break;
            case R.id.iv_l_wx:
                //微信登录
                if (isChoose % 2 != 0) {
                    // Stored before the request leaves, so the flag is already set when the WeChat
                    // result comes back.
                    PreferenceUtils.setPrefString(LoginActivity.this, "isWXLogin", "1");
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks WeChat for profile access; the broadcast handled by
                    // LocalReceiver later carries openid, unionid, nickname, sex and avatar URL.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                } else {
                    ToastUtils.showToastText(this, "请阅读并同意示例应用《用户协议》和《隐私条款》");
                }
                break;
            default:
                break;
        }
    }

    //登录接口
    private void postLogin(final String phone, final String code, final String invitation, final String wechat_id) {
        //加载
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LoginActivity.this, "正在加载...");
        // postLogin serves both the main form (empty wechat_id) and the WeChat bind dialog (stored
        // Wechat_id). The loading dialog shown here is dismissed in both callbacks.
        loadingCustomDialog.show();
        // Sends a form POST; the server reply is parsed in onResponse and a network failure ends
        // in onError.
        OkHttpUtils
                .post()
                .url("https://app.example/v1/user/mobilelogin")
                .addParams("mobile", phone)
                .addParams("captcha", code)
                .addParams("invitation", invitation)
                .addParams("wechat_id", wechat_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //响应中含有Token，不写入日志
                        Log.d("login-->>", "response received");
                        //解析数据
                        LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                        // A code of 1 is success. The phone, uid (user_id joined with "" to turn
                        // it into a String) and token go into preferences, then MainActivity opens
                        // and this screen finishes. Any other code shows the server's message.
                        if (loginBean.getCode() == 1) {
                            PreferenceUtils.setPrefString(LoginActivity.this, "isOne", "1");
                            //保存用户手机号
                            PreferenceUtils.setPrefString(LoginActivity.this, "userPhone", phone);
                            //保存UID和Token
                            PreferenceUtils.setPrefString(LoginActivity.this, "uid", loginBean.getData().getUser_id() + "");
                            PreferenceUtils.setPrefString(LoginActivity.this, "uToken", loginBean.getData().getToken());
                            //跳转
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, loginBean.getMsg());
                        }
                        // Runs in both branches; on success finish() has only been requested, so
                        // the dialog is still attached and is closed here.
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    //微信登录
    private void wechatlogin(final String unionid, final String openid, final String nickname,
                             final String sex, final String headimgurl) {
        // Unlike the other requests it shows no loading dialog, and it passes the profile fields
        // exactly as the broadcast delivered them.
        OkHttpUtils
                .post()
                .url("https://app.example/v1/user/wechatlogin")
                .addParams("unionid", unionid)
                .addParams("openid", openid)
                .addParams("nickname", nickname)
                .addParams("sex", sex)
                .addParams("headimgurl", headimgurl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //响应中含有Token，不写入日志
                        Log.d("wechatlogin>>", "response received");
                        //解析数据
                        WXLoginBean wxLoginBean = new Gson().fromJson(response, WXLoginBean.class);
                        // Wechat_id is saved before the token check so dialogLogin's confirm
                        // handler can read it back. A non-empty token means the server already
                        // links an account: credentials are stored and the activity finishes
                        // without opening MainActivity. An empty token opens the phone-binding
                        // dialog.
                        if (wxLoginBean.getCode() == 1) {
                            //保存微信唯一表示
                            PreferenceUtils.setPrefString(LoginActivity.this, "Wechat_id", wxLoginBean.getData().getWechat_id());
                            //判断手机号是否注册
                            if (!TextUtils.isEmpty(wxLoginBean.getData().getToken())) {
                                PreferenceUtils.setPrefString(LoginActivity.this, "uid", wxLoginBean.getData().getUser_id() + "");
                                PreferenceUtils.setPrefString(LoginActivity.this, "uToken", wxLoginBean.getData().getToken());
                                finish();
                            } else {
                                dialogLogin();
                            }
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, wxLoginBean.getMsg());
                        }
                    }
                });
    }

    //手机号写入
    private void dialogLogin() {
        // The dialog collects its own phone, code and optional invitation; the buttons below wire
        // it to this activity's SMS and login requests.
        final EditLoginDialog editLoginDialog = new EditLoginDialog(LoginActivity.this);
        editLoginDialog.setOnYZMClickListener("获取验证码", new EditLoginDialog.ELOnYZMClickListener() {
            @Override
            public void onYZMClick(String phone) {
                // No separate empty check here; Tools.isMobile alone decides whether the SMS
                // request is sent.
                if (Tools.isMobile(phone)) {
                    sendSmsRegisterCodeDialog(phone);
                } else {
                    ToastUtils.showToastText(LoginActivity.this, "手机号格式不正确");
                }
            }
        });
        editLoginDialog.setOnCancelCickListener("取消", new EditLoginDialog.ELOnCancelCickListener() {
            @Override
            public void onCancelClick() {
                editLoginDialog.dismiss();
            }
        });
        editLoginDialog.setOnConfirmClickListener("登录", new EditLoginDialog.ELOnConfirmClickListener() {
            @Override
            public void onConfirmClick(String phone, String code, String invitation) {
                // Falls back to "" when wechatlogin never stored an id, which makes the request
                // below a plain phone login.
                String wechat_id = PreferenceUtils.getPrefString(LoginActivity.this, "Wechat_id", "");
                // TextUtils.isEmpty is true for null as well as "", so a missing invitation is
                // sent as an empty parameter.
                if (TextUtils.isEmpty(invitation)) {
                    invitation = "";
                }
                postLogin(phone, code, invitation, wechat_id);
                // Closed as soon as the request starts, without waiting for the reply; postLogin
                // shows its own loading dialog meanwhile.
                editLoginDialog.dismiss();
            }
        });
        editLoginDialog.show();
    }

    /**
     * DIaLog发送验证码
     */
    private void sendSmsRegisterCodeDialog(final String phone) {
        //加载
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LoginActivity.this, "正在加载...");
        // Sends the same request as sendSmsRegisterCode, but on success it passes the returned
        // data string to EditLoginDialog.countDownDialogLogin. The activity's invitation row and
        // its own countdown stay untouched.
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://app.example/v1/sms/send")
                .addParams("mobile", phone)
                .addParams("event", "mobilelogin")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This path logs the whole reply, while the login callbacks log only a
                        // marker.
                        Log.d("sendSmsRegisterCode>>", response);
                        //解析数据
                        YanZhengMaBean yanZhengMaBean = new Gson().fromJson(response, YanZhengMaBean.class);
                        if (yanZhengMaBean.getCode() == 1) {
                            isZhuCe = yanZhengMaBean.getData();
                            EditLoginDialog.countDownDialogLogin(isZhuCe);
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, yanZhengMaBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendSmsRegisterCode(final String phone) {
        //加载
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(LoginActivity.this, "正在加载...");
        // Used by the main form's code button; success also updates the invitation row and starts
        // countDown.
        loadingCustomDialog.show();
        OkHttpUtils
                .post()
                .url("https://app.example/v1/sms/send")
                .addParams("mobile", phone)
                .addParams("event", "mobilelogin")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(LoginActivity.this, "服务器连接出错！！！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("sendSmsRegisterCode>>", response);
                        //解析数据
                        YanZhengMaBean yanZhengMaBean = new Gson().fromJson(response, YanZhengMaBean.class);
                        if (yanZhengMaBean.getCode() == 1) {
                            isZhuCe = yanZhengMaBean.getData();
                            //判断是否注册
                            //已经注册过账号
                            if (isZhuCe.equals("yes")) {
                                ll_l_yqm.setVisibility(View.GONE);
                            }
                            //第一次授权登录
                            else {
                                ll_l_yqm.setVisibility(View.VISIBLE);
                            }
                            //验证码计时
                            countDown();
                        } else {
                            ToastUtils.showToastText(LoginActivity.this, yanZhengMaBean.getMsg());
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    /**
     * Runs on a background thread so the one-second sleeps never block the UI; each label change
     * is posted back with runOnUiThread. The shared time field carries the countdown state between
     * calls.
     */
    private void countDown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The test reads the value before decrementing. From 60 the loop body runs 60
                // times, leaving time at 59, 58, … 0 on each pass, for about 60 seconds.
                while (time-- > 0) {  //只有时间大于0时才执行
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads time when the runnable runs on the UI thread, not when it was
                            // posted, so the label shows whatever the field holds then, normally
                            // 59 down to 0.
                            tv_l_yzm.setText("还有" + time + "秒");
                            tv_l_yzm.setEnabled(false);
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {

                    }
                }
                // After the final failing test (0 > 0) the decrement has left time at -1, so this
                // branch re-enables the button with resend text.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_l_yzm.setText("重新发送");
                            tv_l_yzm.setEnabled(true);
                        }
                    });
                }
                // Resets the shared counter so the next successful SMS request counts down from 60
                // again.
                time = RETRY_INTERVAL; //60s后，时间重置成一轮间隔时间
            }
        }).start();
    }

    //接受wxapi发送的广播（获取微信信息）
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every value comes from an extra on the broadcast intent; the key names must match
            // the ones the sender puts.
            String WXState = intent.getStringExtra("WXState");
            String openid = intent.getStringExtra("wxOpenid");
            String nickname = intent.getStringExtra("wxNickname");
            String sex = intent.getStringExtra("wxSex");
            String headimgurl = intent.getStringExtra("wxHeadimgurl");
            String unionid = intent.getStringExtra("wxUnionid");
            // Only a WXState of "1" leads to the server call; any other value is ignored and the
            // screen stays as it is.
            if (WXState.equals("1")) {
                Log.d("WXState===", "onReceive: " + WXState);
                //调接口微信授权登录
                wechatlogin(unionid, openid, nickname, sex, headimgurl);
            }
        }
    }
}
