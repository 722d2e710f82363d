/*
 * Renders order records as cards. onCreateViewHolder inflates the row layout once per holder and
 * caches its views, and onBindViewHolder fills those views from the list entry at the bound
 * position. The adapter keeps the caller's list reference rather than a copy, so changes to that
 * list show only after the caller notifies the adapter.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.ChuangKeOrderBean;

import java.util.List;

public class BillGuanLiFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ChuangKeOrderBean.DataBean> list;

    public BillGuanLiFragmentAdapter(Context context, List<ChuangKeOrderBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_telephone_bill, parent, false);

        BillGuanLiFragmentHolder holder = new BillGuanLiFragmentHolder(view);

        // Views are looked up once here and kept in the holder, so a recycled row skips
        // findViewById when it is bound again.
        holder.ll_itb = view.findViewById(R.id.ll_itb);
        holder.tv_itb_one = view.findViewById(R.id.tv_itb_one);
        holder.tv_itb_two = view.findViewById(R.id.tv_itb_two);
        holder.tv_itb_three = view.findViewById(R.id.tv_itb_three);
        holder.tv_itb_for = view.findViewById(R.id.tv_itb_for);
        // The fourth text view is hidden once at creation, and binding never shows it, so it stays
        // gone on every recycled row.
        holder.tv_itb_for.setVisibility(View.GONE);
        holder.tv_itb_five = view.findViewById(R.id.tv_itb_five);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BillGuanLiFragmentHolder billGuanLiFragmentHolder = (BillGuanLiFragmentHolder) holder;

        // The background is set on every bind, so each row gets the white bordered shape whatever
        // it showed before.
        billGuanLiFragmentHolder.ll_itb.setBackgroundResource(R.drawable.shape_white_kuang);
        billGuanLiFragmentHolder.tv_itb_one.setText(list.get(position).getOrder_name());
        // TextUtils.isEmpty treats null and "" alike, and the else branch clears any profit text a
        // recycled row still holds from another order.
        if (!TextUtils.isEmpty(list.get(position).getProfit())) {
            billGuanLiFragmentHolder.tv_itb_two.setText("佣金￥" + list.get(position).getProfit());
        } else {
            billGuanLiFragmentHolder.tv_itb_two.setText("");
        }
        // The creation timestamp is formatted to minute precision, so seconds are dropped.
        billGuanLiFragmentHolder.tv_itb_three.setText(StringMyUtils.stampToDateTime(list.get(position).getCreate_time(), "yyyy-MM-dd HH:mm"));
        // The pay amount is not checked for empty, so the prefix always appears.
        billGuanLiFragmentHolder.tv_itb_five.setText("交易金额￥" + list.get(position).getPay_amount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class BillGuanLiFragmentHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_itb;
        private TextView tv_itb_one;
        private TextView tv_itb_two;
        private TextView tv_itb_three;
        private TextView tv_itb_for;
        private TextView tv_itb_five;

        public BillGuanLiFragmentHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
