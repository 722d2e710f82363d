/*
 * Lists top-up face values, each with a member price computed from the single discount string
 * given to the constructor. The row whose position equals the static RechargeActivity.djPosition
 * is highlighted. Taps report the position, the face amount and the computed price, and the
 * highlight moves only after the activity changes djPosition and the adapter rebinds.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.Home.activitys.RechargeActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.PhoneBillRechargeBean;

import java.math.BigDecimal;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PhoneBillRechargeBean.DataBean.FaceValueBean> list;
    private String discount;

    public RechargeAdapter(Context context, List<PhoneBillRechargeBean.DataBean.FaceValueBean> list, String discount) {
        this.context = context;
        this.list = list;
        this.discount = discount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge, parent, false);

        RechargeHolder rechargeHolder = new RechargeHolder(view);

        rechargeHolder.ll_ir = view.findViewById(R.id.ll_ir);
        rechargeHolder.tv_ir_one = view.findViewById(R.id.tv_ir_one);
        rechargeHolder.tv_ir_two = view.findViewById(R.id.tv_ir_two);


        return rechargeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RechargeHolder rechargeHolder = (RechargeHolder) holder;

        rechargeHolder.tv_ir_one.setText(list.get(position).getName());

        // Both strings are parsed on every bind, and a non-numeric discount or amount throws
        // NumberFormatException.
        double discountValue = Double.parseDouble(discount);

        double amountValue = Double.parseDouble(list.get(position).getAmount());


        BigDecimal discountBig = BigDecimal.valueOf(discountValue);
        BigDecimal amountBig = BigDecimal.valueOf(amountValue);

        // Member price is discount × amount. With discount "0.98" and amount "100" the product is
        // 98.000, and its string form goes through StringMyUtils.dotTwo for display.
        BigDecimal multiply = discountBig.multiply(amountBig);

        rechargeHolder.tv_ir_two.setText("会员价￥" + StringMyUtils.dotTwo(multiply + "") + "元");


        //选中项高亮
        if (position == RechargeActivity.djPosition) {
            // The selected row gets the checked background and orange price.
            rechargeHolder.ll_ir.setBackgroundResource(R.mipmap.dui);
            rechargeHolder.tv_ir_two.setTextColor(Color.parseColor("#ff5b35"));
        } else {
            // Every other row is reset to grey, which also clears a highlight a reused holder may
            // carry.
            rechargeHolder.ll_ir.setBackgroundResource(R.drawable.shape_gray_c_kuang);
            rechargeHolder.tv_ir_two.setTextColor(Color.parseColor("#999999"));
        }

        // The listener gets the raw BigDecimal product rather than the formatted text, so the
        // caller receives the unrounded price.
        rechargeHolder.ll_ir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //回调点击位置、面额和会员价
                rechargeOnItemClickListener.onclickAdapter(position, list.get(position).getAmount(), multiply);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RechargeHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_ir;
        private TextView tv_ir_one;
        private TextView tv_ir_two;

        public RechargeHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public RechargeOnItemClickListener rechargeOnItemClickListener;

    /**
     * Only one listener is kept, and it must be set before a row is tapped because the click
     * handler calls it directly.
     */
    public void setRechargeOnItemClickListener(RechargeOnItemClickListener rechargeOnItemClickListener) {
        this.rechargeOnItemClickListener = rechargeOnItemClickListener;
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView then reuses a holder
     * only for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface RechargeOnItemClickListener {
        void onclickAdapter(int position, String output_money, BigDecimal yh);
    }
}
