/*
 * Shows one phone-bill order handed over by the order list. initView finds the header and detail
 * text views, and initData then reads the intent extras and writes them into those views, so
 * initView has to run first. Tapping the header text view finishes the screen, and initPresenter
 * does nothing.
 */
package com.bravalor.aggregation.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.base.BaseActivity;

public class TelephoneBillDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_th;
    private TextView tv_th_rt;
    private TextView tv_tbd_title, tv_tbd_ddh, tv_tbd_phone, tv_tbd_yuanjia, tv_tbd_xianjia, tv_tbd_create_time, tv_tbd_is_pay;
    private String title, phone, out_trade_no, pice_val, pay_money, is_pay;
    private int create_time;

    @Override
    protected void initData() {
        // Every value is read as a String except create_time. The list screen sends each field
        // through + "" so that they arrive as Strings.
        title = getIntent().getStringExtra("title");
        phone = getIntent().getStringExtra("phone");
        out_trade_no = getIntent().getStringExtra("out_trade_no");
        pice_val = getIntent().getStringExtra("pice_val");
        pay_money = getIntent().getStringExtra("pay_money");
        // A missing create_time falls back to 0, and that 0 is still formatted and shown as a
        // time.
        create_time = getIntent().getIntExtra("create_time", 0);
        is_pay = getIntent().getStringExtra("is_pay");
        tv_tbd_title.setText(title);
        tv_tbd_ddh.setText("订单号：\t\t" + out_trade_no);
        tv_tbd_phone.setText("电话号：\t\t" + phone);
        tv_tbd_yuanjia.setText("原价：\t\t\t\t" + pice_val);
        // The strike-through paint flag crosses out the original price, while the current price
        // below stays plain. Both prices are coloured with the red resource.
        tv_tbd_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_tbd_yuanjia.setTextColor(ContextCompat.getColor(this, R.color.color_red));
        tv_tbd_xianjia.setText("现价：\t\t\t\t" + pay_money);
        tv_tbd_xianjia.setTextColor(ContextCompat.getColor(this, R.color.color_red));
        tv_tbd_create_time.setText("生成时间：" + StringMyUtils.stampToDateTime(create_time, "yyyy-MM-dd HH:mm:ss"));

//        SUCCESS--支付成功
//        REFUND--转入退款
//        NOTPAY--未支付
//        CLOSED--已关闭
//        USERPAYING--用户支付中
//        PAYERROR--支付失败

        if (is_pay.equals("SUCCESS")) {
            // is_pay must be non-null by this point. A code outside the six listed above leaves
            // the status view unchanged.
            tv_tbd_is_pay.setText("状态：\t\t\t\t已支付");
        } else if (is_pay.equals("REFUND")) {
            tv_tbd_is_pay.setText("状态：\t\t\t\t转入退款");
        } else if (is_pay.equals("NOTPAY")) {
            tv_tbd_is_pay.setText("状态：\t\t\t\t未支付");
        } else if (is_pay.equals("CLOSED")) {
            tv_tbd_is_pay.setText("状态：\t\t\t\t订单关闭");
        } else if (is_pay.equals("USERPAYING")) {
            tv_tbd_is_pay.setText("状态：\t\t\t\t支付中");
        } else if (is_pay.equals("PAYERROR")) {
            tv_tbd_is_pay.setText("状态：\t\t\t\t支付失败");
        }


    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_th = findViewById(R.id.rl_th);
        // Header colour for this screen, parsed from a hex string.
        rl_th.setBackgroundColor(Color.parseColor("#43B2FA"));
        tv_th_rt = findViewById(R.id.tv_th_rt);
        tv_th_rt.setText("加油充值");
        tv_th_rt.setOnClickListener(this);

        tv_tbd_title = findViewById(R.id.tv_tbd_title);
        tv_tbd_ddh = findViewById(R.id.tv_tbd_ddh);
        tv_tbd_phone = findViewById(R.id.tv_tbd_phone);
        tv_tbd_yuanjia = findViewById(R.id.tv_tbd_yuanjia);
        tv_tbd_xianjia = findViewById(R.id.tv_tbd_xianjia);
        tv_tbd_create_time = findViewById(R.id.tv_tbd_create_time);
        tv_tbd_is_pay = findViewById(R.id.tv_tbd_is_pay);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // The header text view is the only view given this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.tv_th_rt:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_telephone_bill_detail;
    }
}
