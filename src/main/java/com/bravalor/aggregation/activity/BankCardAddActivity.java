/*
 * Collects a bank card number, an ID number, a name and a mobile number, checks them locally and,
 * if all pass, posts them with the user's token to the add-bank endpoint. The flow runs onClick,
 * then inputsfz, then useraddbank, and validation stops at the first failed check, so only one
 * toast shows at a time. On a success code the screen finishes with RESULT_OK and a non-null
 * Intent, which is what BankCardActivity checks before it reloads its list. Any other outcome
 * keeps this screen open and shows a toast.
 */
package com.bravalor.aggregation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.utils.LoadingCustomDialog;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.bravalor.aggregation.utils.Tools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener {
    private String uToken;
    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private EditText et_bca_ka;
    private EditText et_bca_sfz;
    private EditText et_bca_xm;
    private EditText et_bca_phone;
    private TextView tv_bca_next;

    @Override
    protected void initData() {
        // Read once here. It is empty when nothing is stored and is sent as the token header as it
        // is.
        uToken = PreferenceUtils.getPrefString(this, "uToken", "");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = (RelativeLayout) findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(this, R.color.color_blue_bj));
        tv_th_rt = (TextView) findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("银行卡添加");
        tv_th_rt.setOnClickListener(this);

        et_bca_ka = (EditText) findViewById(R.id.et_bca_ka);
        et_bca_sfz = (EditText) findViewById(R.id.et_bca_sfz);
        et_bca_xm = (EditText) findViewById(R.id.et_bca_xm);
        et_bca_phone = (EditText) findViewById(R.id.et_bca_phone);
        tv_bca_next = (TextView) findViewById(R.id.tv_bca_next);
        tv_bca_next.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_add;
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
            case R.id.tv_bca_next:
                inputsfz();
                break;
            default:
                break;
        }
    }

    /*输入信息判断*/
    private void inputsfz() {
        // Field text is taken as typed, without trimming, so surrounding spaces count toward
        // lengths and format checks.
        String kaStr = et_bca_ka.getText().toString();
        String sfzStr = et_bca_sfz.getText().toString();
        String nameStr = et_bca_xm.getText().toString();
        String phoneStr = et_bca_phone.getText().toString();
        if (TextUtils.isEmpty(kaStr)) {
            ToastUtils.showToastText(this, "请填写银行卡号");
            return;
        }
        // The card number must be 16 to 19 characters inclusive: 15 is rejected, 16 and 19 pass,
        // 20 is rejected. Only the length is checked here.
        if (kaStr.length() < 16 || kaStr.length() > 19) {
            ToastUtils.showToastText(this, "您的银行卡号不正确");
            return;
        }
        if (TextUtils.isEmpty(sfzStr)) {
            ToastUtils.showToastText(this, "请填写身份证号");
            return;
        }
        // The ID format check is left to Tools.isIDCard. The empty check above runs first, so the
        // user gets the more specific message.
        if (!Tools.isIDCard(sfzStr)) {
            ToastUtils.showToastText(this, "请填写正确的身份证号");
            return;
        }
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtils.showToastText(this, "请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showToastText(this, "请填写手机号");
            return;
        }
        // The mobile format check is left to Tools.isMobile, after the empty check.
        if (!Tools.isMobile(phoneStr)) {
            ToastUtils.showToastText(this, "请填写正确手机号");
            return;
        }

        //开始请求接口
        useraddbank(nameStr, phoneStr, sfzStr, kaStr);
    }

    //请求添加银行卡
    private void useraddbank(String name, String mobile, String identity, String card_no) {
        // Arguments arrive in the order name, mobile, identity, card_no, not the order inputsfz
        // reads the fields. Each is sent under the matching form key.
        final LoadingCustomDialog loadingCustomDialog=new LoadingCustomDialog(this,"正在加载...");
        loadingCustomDialog.show();
        // All four values go as form parameters. The loading dialog stays up until one of the two
        // callbacks dismisses it.
        OkHttpUtils.post().url("https://app.service.example/v1/user/addbank").addHeader("token",uToken)
                .addParams("name", name)
                .addParams("mobile", mobile)
                .addParams("identity", identity)
                .addParams("card_no", card_no)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("-e--", "" + e);
                        loadingCustomDialog.dismiss();
                        ToastUtils.showToastText(BankCardAddActivity.this, "服务器连接出错！！！");
                        validateInternet();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("useraddbank>>", response);
                        // Stays null when Gson throws JsonSyntaxException; only that exception is
                        // caught here.
                        SuccessBean successBean = null;
                        try {
                            successBean = new Gson().fromJson(response, SuccessBean.class);
                        } catch (JsonSyntaxException e) {
                            Log.d("-e--", "" + e);
                        }
                        // An empty or unreadable answer fails like a lost connection.
                        if (successBean == null) {
                            ToastUtils.showToastText(BankCardAddActivity.this, "服务器连接出错！！！");
                        } else if (successBean.getCode() == 1) {
                            // The Intent's target class is not used to start anything. It only
                            // makes the returned data non-null, so BankCardActivity's
                            // onActivityResult reloads.
                            Intent intent = new Intent(BankCardAddActivity.this, BankCardActivity.class);
                            setResult(RESULT_OK, intent);
                            // setResult comes before finish so the result is delivered to the
                            // caller.
                            finish();
                        } else {
                            ToastUtils.showToastText(BankCardAddActivity.this, successBean.getMsg());
                        }
                        // The dialog is dismissed on every branch, including after finish has been
                        // called.
                        loadingCustomDialog.dismiss();
                    }
                });
    }
}
