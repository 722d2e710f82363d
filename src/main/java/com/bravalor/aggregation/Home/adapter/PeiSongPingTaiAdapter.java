/*
 * Lists price entries, each showing a name and a total price next to a checkbox, and tracks which
 * rows are checked in a map keyed by position. The constructor seeds every existing position as
 * unchecked; checkbox changes and setSelectItem both write into that map, and each bind reads it
 * back so recycled rows show the right state. Checkbox changes are also reported to
 * PSPTOnItemClickListener with the row position, and getMap hands callers the live map.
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

import com.bravalor.aggregation.Home.bean.ShopCalculateBean;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeiSongPingTaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PSPTOnItemClickListener pSPTOnItemClickListener;
    /**
     * Row position to checked flag; keys are positions, not ids, so a flag belongs to whatever
     * entry sits at that position in the list.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    private Context context;
    private List<ShopCalculateBean.DataBean> list;

    public PeiSongPingTaiAdapter(Context context, List<ShopCalculateBean.DataBean> list) {
        this.context = context;
        this.list = list;
        initMap();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_aggregation_information_platform, parent, false);
        PeiSongPingTaiHolder peiSongPingTaiHolder = new PeiSongPingTaiHolder(view);
        peiSongPingTaiHolder.civ_iaip = view.findViewById(R.id.civ_iaip);
        // The avatar and distance views are hidden once at creation, so every row shows only the
        // name, price and checkbox.
        peiSongPingTaiHolder.civ_iaip.setVisibility(View.GONE);
        peiSongPingTaiHolder.tv_iaip_name = view.findViewById(R.id.tv_iaip_name);
        peiSongPingTaiHolder.tv_iaip_juli = view.findViewById(R.id.tv_iaip_juli);
        peiSongPingTaiHolder.tv_iaip_juli.setVisibility(View.GONE);
        peiSongPingTaiHolder.tv_iaip_money = view.findViewById(R.id.tv_iaip_money);
        peiSongPingTaiHolder.cb_iaip_checkbox = view.findViewById(R.id.cb_iaip_checkbox);

        return peiSongPingTaiHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PeiSongPingTaiHolder peiSongPingTaiHolder = (PeiSongPingTaiHolder) holder;
        peiSongPingTaiHolder.tv_iaip_name.setText(list.get(position).getPname());
        peiSongPingTaiHolder.tv_iaip_money.setText(list.get(position).getTotal_price());
        // The listener is replaced before setChecked below, so when a recycled row's box changes
        // state the handler writes to this position rather than to the row's previous one.
        peiSongPingTaiHolder.cb_iaip_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position,isChecked);
                pSPTOnItemClickListener.onclickPingTai(position);
            }
        });
        // Positions beyond the size seen at construction get a false entry here, so the unboxing
        // in setChecked never meets null.
        if(map.get(position)==null){
            map.put(position,false);
        }
        peiSongPingTaiHolder.cb_iaip_checkbox.setChecked(map.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPSPTOnItemClickListener(PSPTOnItemClickListener pSPTOnItemClickListener){
        this.pSPTOnItemClickListener=pSPTOnItemClickListener;
    }

    class PeiSongPingTaiHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ_iaip;
        private TextView tv_iaip_name;
        private TextView tv_iaip_juli;
        private TextView tv_iaip_money;
        private CheckBox cb_iaip_checkbox;

        public PeiSongPingTaiHolder(View itemView) {
            super(itemView);
        }
    }

    // 初始化map,默认均为没有选中
    private void initMap() {
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }

    // 设置item的选中或取消
    public void setSelectItem(int position) {
        // Unboxes the stored flag, so position must already have an entry from initMap or from a
        // bind.
        if (map.get(position)) {
            map.put(position, false);
        } else {
            map.put(position, true);
        }
        // Redraws the row so onBindViewHolder copies the toggled flag into its checkbox.
        notifyItemChanged(position);
    }

    public Map<Integer, Boolean> getMap(){
        // Returns the live map, not a copy, so changes made by the caller are seen by the next
        // bind.
        return map;
    }

    public interface PSPTOnItemClickListener{
        void onclickPingTai(int position);
    }
}
