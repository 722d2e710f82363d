/*
 * Feedback form. The user picks one of three types with radio buttons, writes an opinion,
 * optionally adds contact information and submits, which posts type, information and opinion with
 * the stored token. The radio listener keeps typeChange current, so the request reads the chosen
 * type at send time. onClick checks that the opinion isn't empty before calling addFeedback. A
 * server code of 1 shows the message and closes the screen; any other code shows the message and
 * keeps the form open.
 */
package com.bravalor.aggregation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;
import com.bravalor.aggregation.bean.SuccessBean;
import com.bravalor.aggregation.utils.PreferenceUtils;
import com.bravalor.aggregation.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_th;
    private TextView tv_th_rt,tv_fb_submit;
    private RadioGroup rg_fb;
    private RadioButton rb_fb_one,rb_fb_two,rb_fb_three;
    private EditText et_fb_content,et_fb_phone;
    /**
     * Defaults to "1", the value of the first option, because the listener only reports changes of
     * selection.
     */
    private String typeChange="1";
    private String uToken;

    @Override
    protected void initData() {
        // Empty string when no token is stored.
        uToken=PreferenceUtils.getPrefString(FeedbackActivity.this,"uToken","");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_th_rt=findViewById(R.id.tv_th_rt);
        tv_th_rt.setOnClickListener(this);
        tv_th_rt.setText("意见反馈");
        rg_fb = findViewById(R.id.rg_fb);
        rb_fb_one = findViewById(R.id.rb_fb_one);
        rb_fb_two = findViewById(R.id.rb_fb_two);
        rb_fb_three = findViewById(R.id.rb_fb_three);
        rg_fb.setOnCheckedChangeListener(new TypeChangeListener());
        tv_fb_submit=findViewById(R.id.tv_fb_submit);
        tv_fb_submit.setOnClickListener(this);
        et_fb_content = findViewById(R.id.et_fb_content);
        et_fb_phone = findViewById(R.id.et_fb_phone);
        rl_th=findViewById(R.id.rl_th);
        rl_th.setBackgroundColor(ContextCompat.getColor(FeedbackActivity.this,R.color.color_blue_bj));
    }
    private class TypeChangeListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each radio id to "1", "2" or "3". An id matching none leaves the previous value
            // in place.
            if (rb_fb_one.getId() == checkedId) {
                typeChange = "1";
            } else if (rb_fb_two.getId() == checkedId) {
                typeChange = "2";
            } else if (rb_fb_three.getId() == checkedId) {
                typeChange = "3";
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.feedback;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fb_submit:
                String cont = et_fb_content.getText().toString();
                // Only empty text is refused; TextUtils.isEmpty checks length, so text made only
                // of spaces is sent.
                if (!TextUtils.isEmpty(cont)){
                    // Contact information is optional. A blank field sends an empty string, which
                    // is the same text the field already holds, so both branches send the same
                    // value.
                    if (!TextUtils.isEmpty(et_fb_phone.getText().toString())){
                        addFeedback(et_fb_phone.getText().toString(), cont);
                    }else {
                        addFeedback("",cont);
                    }
                }else {
                    ToastUtils.showToastText(FeedbackActivity.this,"请填写你的问题和意见");
                }
                break;
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }

    /**
     * information carries the contact text and opinion the feedback text; the type comes from
     * typeChange as it stands when this is called.
     */
    private void addFeedback(String information, String opinion){
        OkHttpUtils.post().url("https://apk.service.example/v1/user/feedback")
                .addHeader("token",uToken)
                .addParams("type", typeChange)
                .addParams("information",information)
                .addParams("opinion",opinion)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged: no message is shown, and the form stays open
                        // for another try.
                        Log.d("-e--",""+e);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("addFeedback>>",response);
                        Gson gson=new Gson();
                        SuccessBean successBean=gson.fromJson(response,SuccessBean.class);
                        // Only code 1 closes the screen; both branches show the server's message.
                        if (successBean.getCode()==1){
                            ToastUtils.showToastText(FeedbackActivity.this,successBean.getMsg());
                            finish();
                        }else {
                            ToastUtils.showToastText(FeedbackActivity.this,successBean.getMsg());
                        }
                    }
                });
    }
}
