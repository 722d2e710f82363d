/*
 * Lists members with avatar, name, order count, order total and creation time, filling each row
 * from the shared list at the bound position. A missing count or total falls back to zero, so a
 * row never shows a label without a number.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.MyMakerBean;

import java.util.List;

public class MyChuangKeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyMakerBean.DataBean> list;

    public MyChuangKeAdapter(Context context, List<MyMakerBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_my_chuangke, parent, false);

        // Each view is looked up once here and cached in the holder for all later binds of that
        // row.
        MyChuangKeHolder myChuangKeHolder = new MyChuangKeHolder(view);

        myChuangKeHolder.iv_mck = view.findViewById(R.id.iv_mck);
        myChuangKeHolder.tv_mck_name = view.findViewById(R.id.tv_mck_name);
        myChuangKeHolder.tv_mck_numb = view.findViewById(R.id.tv_mck_numb);
        myChuangKeHolder.tv_mck_money = view.findViewById(R.id.tv_mck_money);
        myChuangKeHolder.tv_mck_time = view.findViewById(R.id.tv_mck_time);


        return myChuangKeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyChuangKeHolder myChuangKeHolder = (MyChuangKeHolder) holder;

        // Glide shows icon_tx while the avatar loads. Starting a new load into the same ImageView
        // replaces the request a recycled row started for an earlier member.
        Glide.with(context).load(list.get(position).getAvatar()).placeholder(R.mipmap.icon_tx).into(myChuangKeHolder.iv_mck);

        myChuangKeHolder.tv_mck_name.setText(list.get(position).getUsername());

        // A null or empty count shows 0, and "7" shows "订单数量:7".
        if (!TextUtils.isEmpty(list.get(position).getOrder_number())) {
            myChuangKeHolder.tv_mck_numb.setText("订单数量:" + list.get(position).getOrder_number());
        } else {
            myChuangKeHolder.tv_mck_numb.setText("订单数量:0");
        }

        // Both branches keep the yuan suffix, so an empty total reads "订单总额:0元".
        if (!TextUtils.isEmpty(list.get(position).getOrder_price())) {
            myChuangKeHolder.tv_mck_money.setText("订单总额:" + list.get(position).getOrder_price() + "元");
        } else {
            myChuangKeHolder.tv_mck_money.setText("订单总额:0元");
        }

        // The creation time keeps seconds, unlike the minute-precision lists.
        myChuangKeHolder.tv_mck_time.setText(StringMyUtils.stampToDateTime(list.get(position).getCreatetime(), "yyyy-MM-dd HH:mm:ss"));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyChuangKeHolder extends RecyclerView.ViewHolder {

        private ImageView iv_mck;
        private TextView tv_mck_name;
        private TextView tv_mck_numb;
        private TextView tv_mck_money;
        private TextView tv_mck_time;

        public MyChuangKeHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
