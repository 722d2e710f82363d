/*
 * Shows a list of gifts as cards, each with a cover image, name, remaining stock and detail text.
 * The card whose position equals CouponActivity.couponPosition gets a red border and every other
 * card a gray one. Views are looked up once per holder in onCreateViewHolder and filled in
 * onBindViewHolder. Tapping a gift that has stock hands its position and id to the listener
 * registered through setCouponOnItemClickListener; a gift without stock only shows a toast.
 */
package com.bravalor.aggregation.Theaggregation.adapter;

import android.content.Context;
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
import com.bravalor.aggregation.Theaggregation.bean.GiftCollectionDetailBean;
import com.bravalor.aggregation.utils.ToastUtils;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GiftCollectionDetailBean.DataBean.GiftBean> list;

    public CouponAdapter(Context context, List<GiftCollectionDetailBean.DataBean.GiftBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_chuangke, viewGroup, false);
        CouponHolder holder = new CouponHolder(view);
        holder.iv_mck = view.findViewById(R.id.iv_mck);
        holder.tv_mck_name = view.findViewById(R.id.tv_mck_name);
        holder.tv_mck_numb = view.findViewById(R.id.tv_mck_numb);
        holder.tv_mck_money = view.findViewById(R.id.tv_mck_money);
        // The money field is hidden once, when the holder is created, so binding never has to
        // touch it again.
        holder.tv_mck_money.setVisibility(View.GONE);
        holder.tv_mck_time = view.findViewById(R.id.tv_mck_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        CouponHolder holder = (CouponHolder) viewHolder;
        Glide.with(context).load(list.get(position).getCover()).placeholder(R.mipmap.icon_zwt).into(holder.iv_mck);
        holder.tv_mck_name.setText(list.get(position).getName());
        holder.tv_mck_numb.setText("剩余：" + list.get(position).getStock());
        // A null or empty detail is written as "" so that a recycled holder does not keep the
        // previous gift's text.
        if (!TextUtils.isEmpty(list.get(position).getDetail())) {
            holder.tv_mck_time.setText(list.get(position).getDetail());
        } else {
            holder.tv_mck_time.setText("");
        }
        // Both branches set a background so a recycled view never carries the highlight from a row
        // it showed earlier. The selected index is read again on every bind, so the highlight only
        // moves after the rows are rebound.
        if (position == CouponActivity.couponPosition) {
            holder.itemView.setBackgroundResource(R.drawable.shape_red_bian_di);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape_gray_kuang);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stock of zero or less blocks the callback. For example, stock 3 passes the
                // position and getId() on, while stock 0 only shows the toast. The position is the
                // one captured when this holder was bound.
                if (list.get(position).getStock() > 0) {
                    couponOnItemClickListener.onclickCoupon(position, list.get(position).getId());
                } else {
                    ToastUtils.showToastText(context, "没有赠品了");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //创建一个ViewHoleder的子类，并用它的属性保存子项布局控件的实例。
    class CouponHolder extends RecyclerView.ViewHolder {
        private ImageView iv_mck;
        private TextView tv_mck_name, tv_mck_numb, tv_mck_money, tv_mck_time;

        public CouponHolder(View view) {
            super(view);
        }
    }

    /**
     * This listener must be set before the first tap on a gift with stock, because onClick calls
     * it directly.
     */
    public CouponOnItemClickListener couponOnItemClickListener;

    //定义一个监听的接口，外部的类可以去实现
    public interface CouponOnItemClickListener {
        void onclickCoupon(int position, int zengPinId);
    }

    public void setCouponOnItemClickListener(CouponOnItemClickListener couponOnItemClickListener) {
        this.couponOnItemClickListener = couponOnItemClickListener;
    }
}
