/*
 * Shows oil bill entries in a RecyclerView, one row per DataBean, reusing the item_telephone_bill
 * row layout. onCreateViewHolder inflates a row and looks up its six views once, storing them on
 * the holder, and onBindViewHolder fills those views from the entry at the given position. The
 * list is held by reference, so getItemCount reports whatever size the caller's list has at that
 * moment.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.YiJianOilBillBean;

import java.util.List;

public class YiJianOilBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<YiJianOilBillBean.DataBean> list;

    public YiJianOilBillAdapter(Context context, List<YiJianOilBillBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so RecyclerView can attach the row itself, while passing the
        // parent still lets the row's layout params be resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_telephone_bill, viewGroup, false);
        YiJianOilBillHolder yiJianOilBillHolder = new YiJianOilBillHolder(view);
        yiJianOilBillHolder.ll_itb = view.findViewById(R.id.ll_itb);
        yiJianOilBillHolder.tv_itb_one = view.findViewById(R.id.tv_itb_one);
        yiJianOilBillHolder.tv_itb_two = view.findViewById(R.id.tv_itb_two);
        yiJianOilBillHolder.tv_itb_three = view.findViewById(R.id.tv_itb_three);
        yiJianOilBillHolder.tv_itb_for = view.findViewById(R.id.tv_itb_for);
        yiJianOilBillHolder.tv_itb_five = view.findViewById(R.id.tv_itb_five);
        return yiJianOilBillHolder;
    }

    @Override
    //我的油票
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates YiJianOilBillHolder
        // instances.
        YiJianOilBillHolder yiJianOilBillHolder = (YiJianOilBillHolder) viewHolder;
        yiJianOilBillHolder.ll_itb.setBackgroundResource(R.drawable.shape_white_kuang);
        yiJianOilBillHolder.tv_itb_one.setText(list.get(i).getGasName());

        // The status must not be null, since equals is called on it; codes 1, 4, 5 and 6 map to
        // the paid, refund requested, refunded and refund failed labels.
        String orderStatusName = list.get(i).getOrderStatusName();
        if (orderStatusName.equals("1")) {
            yiJianOilBillHolder.tv_itb_two.setText("已支付");
        } else if (orderStatusName.equals("4")) {
            yiJianOilBillHolder.tv_itb_two.setText("退款申请中");
        } else if (orderStatusName.equals("5")) {
            yiJianOilBillHolder.tv_itb_two.setText("已退款");
        } else if (orderStatusName.equals("6")) {
            yiJianOilBillHolder.tv_itb_two.setText("退款失败");

        }

        yiJianOilBillHolder.tv_itb_three.setText(list.get(i).getPayTime());
        yiJianOilBillHolder.tv_itb_for.setText(list.get(i).getAmountDiscounts());
        // The discount amount is drawn struck through, while the pay amount in tv_itb_five is
        // shown plainly.
        yiJianOilBillHolder.tv_itb_for.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yiJianOilBillHolder.tv_itb_five.setText(list.get(i).getAmountPay());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the row's views so binding does not search the view tree again; its fields are filled
     * by onCreateViewHolder, not by this constructor.
     */
    class YiJianOilBillHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_itb;
        private TextView tv_itb_one;
        private TextView tv_itb_two;
        private TextView tv_itb_three;
        private TextView tv_itb_for;
        private TextView tv_itb_five;

        public YiJianOilBillHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
