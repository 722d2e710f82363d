/*
 * Lists red envelope coupons with cover, name, pack number and remaining count. The row's action
 * button is enabled only while stock remains. Taps on the button are forwarded by position to the
 * listener set with setrEDOnItemClickListener.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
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
import com.bravalor.aggregation.bean.QuanBean;

import java.util.List;

public class RedEnvelopesDistributionCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<QuanBean.DataBean> list;

    public RedEnvelopesDistributionCenterAdapter(Context context, List<QuanBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.item_red_envelopes, parent, false);


        RedEnvelopesDistributionHolder redEnvelopesDistributionHolder = new RedEnvelopesDistributionHolder(view);

        redEnvelopesDistributionHolder.tv_ire_name = view.findViewById(R.id.tv_ire_name);
        redEnvelopesDistributionHolder.iv_ire = view.findViewById(R.id.iv_ire);
        redEnvelopesDistributionHolder.tv_ire_money = view.findViewById(R.id.tv_ire_money);
        redEnvelopesDistributionHolder.tv_ire_numb = view.findViewById(R.id.tv_ire_numb);
        redEnvelopesDistributionHolder.tv_ire_fx = view.findViewById(R.id.tv_ire_fx);

        return redEnvelopesDistributionHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RedEnvelopesDistributionHolder redEnvelopesDistributionHolder = (RedEnvelopesDistributionHolder) holder;

        // Glide shows icon_tx while the cover loads. A new load into the same ImageView replaces
        // any request left from a recycled row.
        Glide.with(context).load(list.get(position).getCoupon_cover()).placeholder(R.mipmap.icon_tx).into(redEnvelopesDistributionHolder.iv_ire);

        redEnvelopesDistributionHolder.tv_ire_name.setText(list.get(position).getCoupon_name());

        redEnvelopesDistributionHolder.tv_ire_money.setText(list.get(position).getPack_num());

        String numb = "剩余张数：" + list.get(position).getSurplus() + "张";

        // Offset 5 is the length of the "剩余张数：" prefix, so highlighting starts at the count. For
        // 12 the text is "剩余张数：12张", with the count at index 5.
        redEnvelopesDistributionHolder.tv_ire_numb.setText(StringMyUtils.setUpText(numb, "#ff5b35", 5));

        // The surplus is parsed as an int on every bind, and a non-numeric value throws
        // NumberFormatException. Zero or less disables the button.
        if (Integer.parseInt(list.get(position).getSurplus()) > 0) {
            //可用
            redEnvelopesDistributionHolder.tv_ire_fx.setBackgroundResource(R.drawable.shape_orange_butt);
            // Enabled state and background are set in both branches because holders are recycled.
            // A disabled view delivers no touch clicks, so only rows with stock reach the listener
            // through a tap.
            redEnvelopesDistributionHolder.tv_ire_fx.setEnabled(true);
        } else {
            //不可用
            redEnvelopesDistributionHolder.tv_ire_fx.setBackgroundResource(R.drawable.shape_gray_yuan_butt);
            redEnvelopesDistributionHolder.tv_ire_fx.setEnabled(false);
        }

        // The handler is attached again on each bind with that bind's position.
        redEnvelopesDistributionHolder.tv_ire_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rEDOnItemClickListener.onclick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RedEnvelopesDistributionHolder extends RecyclerView.ViewHolder {

        TextView tv_ire_name;
        ImageView iv_ire;
        TextView tv_ire_money;
        TextView tv_ire_numb;
        TextView tv_ire_fx;

        public RedEnvelopesDistributionHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    //创建点击事件
    public REDOnItemClickListener rEDOnItemClickListener;

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    public void setrEDOnItemClickListener(REDOnItemClickListener rEDOnItemClickListener) {
        this.rEDOnItemClickListener = rEDOnItemClickListener;
    }

    /**
     * Receives the position of the row whose button was tapped.
     */
    public interface REDOnItemClickListener {
        void onclick(int position);
    }
}
