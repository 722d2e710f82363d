/*
 * Shows the cargo type rows used on the add-store screen, using the same item layout as the
 * information goods list. The highlight follows the static AddStoreActivity.goodsPosition, which
 * the owner must change and then refresh. A tap reports the row's position, bm and name through
 * onclickGoods.
 */
package com.bravalor.aggregation.Home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.activitys.AddStoreActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.CargoTypeBean;

import java.util.List;

/**
 * A_detailed_information_goods_store
 */

public class AggregationInformationGoodsStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so row count and text follow the caller's list after a notify.
     */
    private List<CargoTypeBean.DataBean> list;
    public AIGSOnItemClickListener aIGSOnItemClickListener;

    class AggregationInformationGoodsStoreHolder extends RecyclerView.ViewHolder {
        private TextView tv_iaig_one;

        public AggregationInformationGoodsStoreHolder(View itemView) {
            super(itemView);
        }
    }

    public AggregationInformationGoodsStoreAdapter(Context context, List<CargoTypeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AggregationInformationGoodsStoreHolder viewHolder;
        View view = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_goods, parent, false);
        viewHolder = new AggregationInformationGoodsStoreHolder(view);
        // Each holder looks up its text view once, when it is created.
        viewHolder.tv_iaig_one = view.findViewById(R.id.tv_iaig_one);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AggregationInformationGoodsStoreAdapter.AggregationInformationGoodsStoreHolder holder = (AggregationInformationGoodsStoreAdapter.AggregationInformationGoodsStoreHolder) viewHolder;
        holder.tv_iaig_one.setText(list.get(position).getName());
        // For example, with AddStoreActivity.goodsPosition at 0, only the first row is framed in
        // blue.
        if (position == AddStoreActivity.goodsPosition) {
            //此处设置选中后的背景色
            holder.itemView.setBackgroundResource(R.drawable.shape_blue_kuang);
        } else {
            //默认状态下背景色
            holder.itemView.setBackgroundResource(R.drawable.shape_gray_c);

        }
        // The listener must be registered through setaIGSOnItemClickListener before a tap, because
        // it is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bm value is passed as the interface's id parameter.
                aIGSOnItemClickListener.onclickGoods(position, list.get(position).getBm(), list.get(position).getName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setaIGSOnItemClickListener(AIGSOnItemClickListener aIGSOnItemClickListener) {
        this.aIGSOnItemClickListener = aIGSOnItemClickListener;
    }

    public interface AIGSOnItemClickListener {
        void onclickGoods(int position, String id, String name);
    }
}
