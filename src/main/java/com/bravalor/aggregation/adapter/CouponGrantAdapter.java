/*
 * Shows the user's coupons and turns raw fields into labels. The type decides how the value is
 * printed, the condition code picks a category name, and the status code picks a state label. Each
 * field is read again from the shared list at the bound position.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.UserCouponBean;

import java.math.BigDecimal;
import java.util.List;

public class CouponGrantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserCouponBean.DataBean> list;

    public CouponGrantAdapter(Context context, List<UserCouponBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_grant, parent, false);


        CouponGrantHolder couponGrantHolder = new CouponGrantHolder(view);
        couponGrantHolder.tv_cg_name = view.findViewById(R.id.tv_cg_name);
        couponGrantHolder.tv_cg_money = view.findViewById(R.id.tv_cg_money);
        couponGrantHolder.tv_cg_time = view.findViewById(R.id.tv_cg_time);
        couponGrantHolder.tv_cg_type = view.findViewById(R.id.tv_cg_type);
        couponGrantHolder.tv_cg_pt = view.findViewById(R.id.tv_cg_pt);


        return couponGrantHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CouponGrantHolder couponGrantHolder = (CouponGrantHolder) holder;

        couponGrantHolder.tv_cg_name.setText(list.get(position).getName());
        //优惠卷类型
        String type = list.get(position).getType();
        //优惠卷面额或者折扣
        String value = list.get(position).getValue();
        // A discount value is a fraction that is scaled by 100 and truncated. "0.85" gives 85 and
        // the text "85折", and "0.955" gives 95.5, which truncates to 95. A non-numeric value makes
        // parseDouble throw NumberFormatException.
        if (type.equals("discount")) {
            // BigDecimal.valueOf goes through Double.toString, so 0.29 × 100 gives exactly 29.00.
            // Plain double arithmetic gives 28.999999999999996, which would truncate to 28.
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(value)).multiply(BigDecimal.valueOf(100));
            int percent = bigDecimal.intValue();

            String money = percent + "折";

            // setUpText gets the text, the orange colour and the span 0 to 1. Both coupon types
            // pass the same arguments.
            couponGrantHolder.tv_cg_money.setText(StringMyUtils.setUpText(money, "#ff5b35", 0, 1));

        } else if (type.equals("redpack")) {
            // A redpack value is shown as given with a yuan suffix, so "5" becomes "5元". Any other
            // type leaves the amount view as it was.
            String money = value + "元";
            couponGrantHolder.tv_cg_money.setText(StringMyUtils.setUpText(money, "#ff5b35", 0, 1));
        }

        // The expiry is formatted to the date only.
        couponGrantHolder.tv_cg_time.setText("有限期：" + StringMyUtils.stampToDateTime(list.get(position).getExpire_time(), "yyyy-MM-dd"));

        String condition = list.get(position).getCondition();
        //优惠卷种类
        if (condition.equals("Refuel")) {
            couponGrantHolder.tv_cg_type.setText("种类：" + "一键加油");
        } else if (condition.equals("Deliver")) {
            couponGrantHolder.tv_cg_type.setText("种类：" + "配送");
        } else if (condition.equals("Taxi")) {
            couponGrantHolder.tv_cg_type.setText("种类：" + "打车");
            //FuelCard加油卡充值
        } else if (condition.equals("FuelCard")) {
            couponGrantHolder.tv_cg_type.setText("种类：" + "加油卡充值");
            //PrepaidRefill话费充值
        } else if (condition.equals("PrepaidRefill")) {
            couponGrantHolder.tv_cg_type.setText("种类：" + "话费充值");
        }

        //优惠卷状态
        String status = list.get(position).getStatus();
        // Status is a string code: "1" means usable and "0" means used or expired. Any other value
        // sets no text.
        if (status.equals("1")) {
            couponGrantHolder.tv_cg_pt.setText("状态：" + "正常");
        } else if (status.equals("0")) {
            couponGrantHolder.tv_cg_pt.setText("状态：" + "已使用/过期");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CouponGrantHolder extends RecyclerView.ViewHolder {

        TextView tv_cg_name;
        TextView tv_cg_money;
        TextView tv_cg_time;
        TextView tv_cg_type;
        TextView tv_cg_pt;

        public CouponGrantHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
