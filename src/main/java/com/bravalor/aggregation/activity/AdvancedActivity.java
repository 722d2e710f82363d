/*
 * Settings screen that shows the app version, opens the user agreement and privacy pages, checks
 * the server for a newer build and logs the user out. initView binds the views and calls
 * getVersion straight away. Only when the server reports a larger version code does the update row
 * become active and store the download URL and notes, which gengXin later passes to
 * UpdateAppUtils. The exit text and the right header button both lead, after a confirm dialog, to
 * userlogout. userlogout posts the stored uToken, clears the login preferences and closes the
 * screen.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.VersionBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.Tools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import listener.Md5CheckResultListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.Call;

import update.UpdateAppUtils;

/**
 * The activity registers itself as the click listener for each clickable view, and onClick
 * dispatches on the view id.
 */
public class AdvancedActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_a_bbh;
    private LinearLayout ll_a_hc;
    private TextView tv_a_hcs;
    private TextView tv_a_yhxy;
    private TextView tv_a_yszc;
    private LinearLayout ll_a_bbgx;
    private TextView tv_a_xbb;
    private TextView tv_th_right;
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_a_exit;
    /**
     * Read from preferences in initData and sent as the "token" header on logout; it is an empty
     * string when no user is stored.
     */
    private String uToken;
    /**
     * Starts empty and is only set by a version reply that reports a newer build. The update row's
     * click handler checks it before starting a download.
     */
    private String apkUrl = "";
    /**
     * Update notes from the same reply, shown as the content of the update dialog; they stay null
     * when no update is found.
     */
    private String explain;

    @Override
    public int getLayoutId() {
        return R.layout.advanced;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // tv_a_hcs is assigned in initView, so this line relies on initView having run before
        // initData.
        tv_a_hcs.setText("");
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_th_rt.setText("设置");
        rl_th = findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_a_bbh = findViewById(R.id.tv_a_bbh);
        // The label uses the version name, while getVersion compares against the separate numeric
        // code from Tools.getASVersionCode.
        tv_a_bbh.setText("V" + Tools.getASVersionName());
        tv_a_exit = findViewById(R.id.tv_a_exit);
        tv_a_exit.setOnClickListener(this);
        tv_a_yhxy = findViewById(R.id.tv_a_yhxy);
        tv_a_yhxy.setOnClickListener(this);
        tv_a_yszc = findViewById(R.id.tv_a_yszc);
        tv_a_yszc.setOnClickListener(this);
        tv_a_xbb = findViewById(R.id.tv_a_xbb);
        tv_a_xbb.setVisibility(View.GONE);
        ll_a_bbgx = findViewById(R.id.ll_a_bbgx);
        ll_a_bbgx.setOnClickListener(this);
        tv_th_right = findViewById(R.id.tv_th_right);
        tv_th_right.setText("注销");
        tv_th_right.setVisibility(View.VISIBLE);
        tv_th_right.setOnClickListener(this);
        ll_a_hc = findViewById(R.id.ll_a_hc);
        ll_a_hc.setOnClickListener(this);
        tv_a_hcs = findViewById(R.id.tv_a_hcs);
        // Until the reply arrives, apkUrl is empty, so a tap on the update row in that window only
        // shows the "no download path" toast.
        getVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_th_rt://返回
                finish();
                break;
            case R.id.tv_a_exit://退出登陆
                // This is the same logout flow as the tv_th_right case below; only the dialog
                // title, message and confirm text differ.
                new com.hb.sjz.mylibrary.dialogios.AlertDialog(this).builder().setTitle("退出当前账号").setMsg("您确定要退出登陆吗？").setPositiveButton("确认退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userlogout();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.tv_a_yhxy://用户协议
                Intent intent1 = new Intent(this, PrivacyNoteActivity.class);
                // Both document cases open PrivacyNoteActivity. The "isnage" extra is the only
                // difference: "1" here and "2" for the privacy case.
                intent1.putExtra("isnage", "1");
                startActivity(intent1);
                break;
            case R.id.tv_a_yszc://隐私政策
                Intent intent2 = new Intent(this, PrivacyNoteActivity.class);
                intent2.putExtra("isnage", "2");
                startActivity(intent2);
                break;
            case R.id.ll_a_bbgx://版本更新
                // An empty apkUrl means either that no newer version was reported or that the
                // version reply has not arrived yet.
                if (!TextUtils.isEmpty(apkUrl)) {
                    gengXin();
                } else {
                    ToastUtils.showToastText(this, "无下载路径");
                }
                break;
            case R.id.tv_th_right:
                new com.hb.sjz.mylibrary.dialogios.AlertDialog(this).builder().setTitle("注销当前账号").setMsg("您确定要注销登陆吗？").setPositiveButton("确认注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userlogout();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            default:
                break;
        }

    }

    private void userlogout() {
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/user/logout")
                .addHeader("token", uToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AdvancedActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("userlogout>>", response);
                        // The preferences are cleared on any reply, whatever its content. Removing
                        // "uid" is what makes ThesaggregationAdapter send the next tap to
                        // LoginActivity.
                        PreferenceUtils.removePreference(AdvancedActivity.this, "uid");
                        PreferenceUtils.removePreference(AdvancedActivity.this, "userPhone");
                        PreferenceUtils.removePreference(AdvancedActivity.this, "uToken");
                        finish();
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    private void getVersion() {//访问版本更新的接口
        final LoadingCustomDialog loadingCustomDialog = new LoadingCustomDialog(this, "正在加载...");
        loadingCustomDialog.show();
        OkHttpUtils.post()
                .url("https://api.example/v1/common/version")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(AdvancedActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("getversion>>", response);
                        VersionBean bean = new Gson().fromJson(response, VersionBean.class);

                        // Despite the variable name, this holds the installed build's version
                        // code, which the server's newversion must exceed.
                        int newVersionCode = Tools.getASVersionCode();//获取到本地的版本号
                        // An answer without data, or a version that is no whole number, offers no update.
                        if (bean.getData() != null && String.valueOf(bean.getData().getNewversion()).matches("\\d{1,9}")
                                && Integer.parseInt(bean.getData().getNewversion()) > newVersionCode) {
                            // The pattern allows at most nine digits, so parseInt cannot overflow
                            // an int. For example, with a local code of 11, a newversion of "12"
                            // enables the row, while "11" or "abc" disables it.
                            tv_a_xbb.setVisibility(View.VISIBLE);
                            ll_a_bbgx.setClickable(true);
                            explain = bean.getData().getContent();
                            apkUrl = bean.getData().getDownloadurl();
                        } else {
                            tv_a_xbb.setVisibility(View.GONE);
                            // With the row made unclickable, the empty apkUrl check in onClick is
                            // only reached before this reply arrives.
                            ll_a_bbgx.setClickable(false);
                        }
                        loadingCustomDialog.dismiss();
                    }
                });
    }

    private void gengXin() {
        //获取自定义配置信息
        /*保存UpdateConfig配置信息*///版本更新的配置
        UpdateConfig updateConfig = new UpdateConfig();
        // These flags are handed to the update library as they are; this screen does not read them
        // again.
        updateConfig.setCheckWifi(true);//使用wifi下载
        updateConfig.setNeedCheckMd5(true);//true :需要效验文件md5
        updateConfig.setNotifyImgRes(R.mipmap.logo_jhtc);//设置图片
        //自定义更新的页面
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");
        UpdateAppUtils
                .getInstance()
                .apkUrl(apkUrl)
                .updateTitle("发现新版本")
                .updateContent(explain)//更新内容
                .uiConfig(uiConfig)
                .updateConfig(updateConfig)
                .setMd5CheckResultListener(new Md5CheckResultListener() {
                    // The MD5 result and each download stage are only written to the log, and this
                    // screen shows no progress of its own.
                    @Override
                    public void onResult(boolean result) {
                        Log.d("===", "onResult: " + result);
                    }
                })
                .setUpdateDownloadListener(new UpdateDownloadListener() {
                    @Override
                    public void onStart() {
                        Log.d("===", "onStart: ");
                    }

                    @Override
                    public void onDownload(int progress) {
                        Log.d("===", "onDownload: " + progress);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("===", "onFinish: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("===", "onError: " + e);
                    }
                }).update();
    }
}
