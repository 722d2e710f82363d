/*
 * Lists platforms with a name, a total price and a checkbox, while the avatar and distance views
 * are hidden in every row. Checked state is kept per row index in a map. The constructor fills the
 * map with false for every item, and onBindViewHolder restores it for each row, so recycled rows
 * keep their own state. A checkbox change, or a call to setSelectItem, updates the map. The owner
 * reads the results through getMap.
 */
package com.bravalor.aggregation.Home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.Home.bean.OrderCalculateBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A_order_information_platform
 */

public class AggregationInformationPlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderCalculateBean.DataBean> list;
    /**
     * Told the index of every checkbox change. It must be set before rows are bound and toggled,
     * because it is called without a null check.
     */
    public AIPlatformOnItemClickListener aIPlatformOnItemClickListener;

    class AggregationInformationPlatformHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_iaip;
        private TextView tv_iaip_name;
        private TextView tv_iaip_juli;
        private TextView tv_iaip_money;
        private CheckBox cb_iaip_checkbox;

        public AggregationInformationPlatformHolder(View itemView) {
            super(itemView);
        }
    }

    public AggregationInformationPlatformAdapter(Context context, List<OrderCalculateBean.DataBean> list) {
        this.context = context;
        this.list = list;
        // The map is filled before any bind, so every starting index has a defined false state.
        initMap();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AggregationInformationPlatformHolder viewHolder;
        View view = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_platform, parent, false);
        viewHolder = new AggregationInformationPlatformHolder(view);
        viewHolder.civ_iaip = view.findViewById(R.id.civ_iaip);
        // The avatar and distance views are hidden once per holder, so binding never has to set
        // them.
        viewHolder.civ_iaip.setVisibility(View.GONE);
        viewHolder.tv_iaip_name = view.findViewById(R.id.tv_iaip_name);
        viewHolder.tv_iaip_juli = view.findViewById(R.id.tv_iaip_juli);
        viewHolder.tv_iaip_juli.setVisibility(View.GONE);
        viewHolder.tv_iaip_money = view.findViewById(R.id.tv_iaip_money);
        viewHolder.cb_iaip_checkbox = view.findViewById(R.id.cb_iaip_checkbox);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AggregationInformationPlatformHolder holder = (AggregationInformationPlatformHolder) viewHolder;
        holder.tv_iaip_name.setText(list.get(position).getPname());
        holder.tv_iaip_money.setText(list.get(position).getTotal_price());
        // The listener is attached before setChecked on purpose. Setting the box then triggers the
        // listener for this row's own position, not the listener left over from the row that last
        // used the holder. If the order were reversed, the old row's entry could be overwritten.
        holder.cb_iaip_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
                aIPlatformOnItemClickListener.onclickInformation(position);
            }
        });
        // Indexes beyond the list size seen at construction have no entry, so they start as
        // unchecked here before the value is unboxed.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        holder.cb_iaip_checkbox.setChecked(map.get(position));


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setaIPlatformOnItemClickListener(AIPlatformOnItemClickListener aIPlatformOnItemClickListener) {
        this.aIPlatformOnItemClickListener = aIPlatformOnItemClickListener;

    }

    /**
     * Row index mapped to checked state. Entries are keyed by position, so they do not follow
     * items if the list is reordered.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    private void initMap() {
        // For a list of 3 items this stores 0, 1 and 2 as false.
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Flips one row's state and rebinds only that row. For example, if index 2 is true it becomes
     * false, and notifyItemChanged(2) sets the checkbox to match.
     */
    public void setSelectItem(int position) {
        //选中状态取反
        if (map.get(position)) {
            map.put(position, false);
        } else {
            map.put(position, true);
        }
        //刷新RecyclerView指定条目
        notifyItemChanged(position);
    }

    /**
     * Returns the live map itself, so later toggles are visible to the caller and changes the
     * caller makes affect binding.
     */
    public Map<Integer, Boolean> getMap() {
        return map;
    }

    /**
     * Receives the index of a row whose checkbox changed. Its checked state can then be read from
     * getMap.
     */
    public interface AIPlatformOnItemClickListener {
        void onclickInformation(int position);
    }
}
