package com.bravalor.aggregation.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * WeChat callback for sign-in (SendAuth from LoginActivity) and sharing. For a granted sign-in it
 * swaps the code for an access token, reads the WeChat user's profile and hands it to
 * LoginActivity through the local broadcast "com.bravalor.aggregation.LOCAL_BROADCAST_WXXX".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            Log.d("-e--", e + "");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && !TextUtils.isEmpty(((SendAuth.Resp) baseResp).code)) {
            getAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    //用code换取access_token
    private void getAccessToken(String code) {
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", APP_ID)
                .addParams("secret", APP_SECRET)
                .addParams("code", code)
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("wxAccessToken>>", response);
                        AccessTokenBean tokenBean = new Gson().fromJson(response, AccessTokenBean.class);
                        if (tokenBean != null && !TextUtils.isEmpty(tokenBean.access_token)) {
                            getUserInfo(tokenBean.access_token, tokenBean.openid);
                        } else {
                            finish();
                        }
                    }
                });
    }

    //获取微信用户信息
    private void getUserInfo(String accessToken, String openid) {
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/userinfo")
                .addParams("access_token", accessToken)
                .addParams("openid", openid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", e + "");
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("wxUserInfo>>", response);
                        UserInfoBean userInfo = new Gson().fromJson(response, UserInfoBean.class);
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.openid)) {
                            Intent intent = new Intent("com.bravalor.aggregation.LOCAL_BROADCAST_WXXX");
                            intent.putExtra("WXState", "1");
                            intent.putExtra("wxOpenid", userInfo.openid);
                            intent.putExtra("wxNickname", userInfo.nickname + "");
                            intent.putExtra("wxSex", userInfo.sex + "");
                            intent.putExtra("wxHeadimgurl", userInfo.headimgurl + "");
                            intent.putExtra("wxUnionid", userInfo.unionid + "");
                            LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                        }
                        finish();
                    }
                });
    }

    /** sns/oauth2/access_token answer. */
    static class AccessTokenBean {
        String access_token;
        String openid;
    }

    /** sns/userinfo answer (sex comes as a number; Gson reads it into the String). */
    static class UserInfoBean {
        String openid;
        String nickname;
        String sex;
        String headimgurl;
        String unionid;
    }
}
