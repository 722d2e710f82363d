/*
 * Lists the items loaded by the Thesaggregation fragment, each with a cover, a title and a price
 * prefixed with the yuan sign. A tap reads the stored "uid" preference. If a uid is present, it
 * opens CouponActivity with the item id as the string extra "couponId"; otherwise it opens
 * LoginActivity. The list is kept by reference, so changes the fragment makes to it show up after
 * a notify call.
 */
package com.bravalor.aggregation.Theaggregation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.Theaggregation.activity.CouponActivity;
import com.bravalor.aggregation.Theaggregation.bean.ThesaggregationBean;
import com.bravalor.aggregation.activity.LoginActivity;
import com.bravalor.aggregation.utils.PreferenceUtils;

import java.util.List;

public class ThesaggregationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ThesaggregationBean.DataBean> list;

    public ThesaggregationAdapter(Context context, List<ThesaggregationBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chuang_ke, viewGroup, false);
        ThesaggregationHolder holder = new ThesaggregationHolder(view);
        holder.iv_t_dcq = view.findViewById(R.id.iv_t_dcq);
        holder.tv_ick_name = view.findViewById(R.id.tv_ick_name);
        holder.tv_ick_money = view.findViewById(R.id.tv_ick_money);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ThesaggregationHolder holder = (ThesaggregationHolder) viewHolder;
        Glide.with(context).load(list.get(position).getCover()).placeholder(R.mipmap.logo_zwt_chang).into(holder.iv_t_dcq);
        holder.tv_ick_name.setText(list.get(position).getTitle());
        // A null price clears the text instead of showing "￥null", and it also wipes a recycled
        // holder's old price. For example, a price of "9.9" is shown as "￥9.9".
        if (list.get(position).getPrice() != null) {
            holder.tv_ick_money.setText("￥" + list.get(position).getPrice());
        } else {
            holder.tv_ick_money.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is read when the row is tapped, not when it is bound. So a logout done
                // elsewhere, such as AdvancedActivity removing "uid", sends the next tap to login
                // without any rebinding.
                String uid = PreferenceUtils.getPrefString(context, "uid", "");
                if (!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(context, CouponActivity.class);
                    // The id is concatenated into a String, so the receiving side gets a string
                    // extra rather than an int.
                    intent.putExtra("couponId", "" + list.get(position).getId());
                    context.startActivity(intent);
                } else {
                    //需要登陆
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ThesaggregationHolder extends RecyclerView.ViewHolder {
        ImageView iv_t_dcq;
        TextView tv_ick_name, tv_ick_money;

        public ThesaggregationHolder(View view) {
            super(view);
        }
    }
}
