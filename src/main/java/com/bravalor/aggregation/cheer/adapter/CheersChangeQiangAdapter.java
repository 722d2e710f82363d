/*
 * Shows the gun numbers of one grade as cells labelled with the number plus the suffix 号. The cell
 * whose position equals the static CheersChangeActivity.qiangPosition is highlighted. Binding
 * reads each GunNosBean by position. A tap reports the position and the raw gun number, without
 * the suffix, to the listener given to setCheersChangQiangOnItemClickListener. A new highlight
 * shows only after qiangPosition is updated and the affected rows are rebound.
 */
package com.bravalor.aggregation.cheer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.cheer.activity.CheersChangeActivity;
import com.bravalor.aggregation.cheer.bean.QueryGasListBean;

import java.util.List;

/**
 * Gun numbers of the chosen grade in CheersChangeActivity; the cell at
 * CheersChangeActivity.qiangPosition is highlighted.
 */
public class CheersChangeQiangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Gun entries of the currently chosen grade, held by reference, not copied.
     */
    private List<QueryGasListBean.DataBean.OilPriceListBean.GunNosBean> list;

    public CheersChangeQiangAdapter(Context context, List<QueryGasListBean.DataBean.OilPriceListBean.GunNosBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the item view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cheers_change_qiang, parent, false);

        ChangeQiangHolder changeQiangHolder = new ChangeQiangHolder(view);

        // The label is looked up once per holder and reused on every bind.
        changeQiangHolder.tv_iccq_name = view.findViewById(R.id.tv_iccq_name);

        return changeQiangHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ChangeQiangHolder changeQiangHolder = (ChangeQiangHolder) holder;

        // gunNo is final so the click listener can capture the raw value. A gun "3" shows as "3号"
        // but the callback receives "3". A null gunNo is shown as the text null followed by the
        // suffix.
        final String gunNo = list.get(position).getGunNo();
        changeQiangHolder.tv_iccq_name.setText(gunNo + "号");

        //选中项高亮
        if (position == CheersChangeActivity.qiangPosition) {
            // qiangPosition is read when each row binds, so after it changes, the old and new rows
            // must be rebound to swap styles.
            changeQiangHolder.tv_iccq_name.setBackgroundResource(R.drawable.shape_blue_kuang);
            changeQiangHolder.tv_iccq_name.setTextColor(Color.parseColor("#2F8FE8"));
        } else {
            // Recycled holders are reset to the plain style here so they do not keep an earlier
            // highlight.
            changeQiangHolder.tv_iccq_name.setBackgroundResource(R.drawable.shape_gray_kuang);
            changeQiangHolder.tv_iccq_name.setTextColor(Color.parseColor("#333333"));
        }

        changeQiangHolder.tv_iccq_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured is the one at bind time.
                cheersChangQiangOnItemClickListener.onclickCheerQiang(position, gunNo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder whose label is assigned in onCreateViewHolder.
     */
    class ChangeQiangHolder extends RecyclerView.ViewHolder {

        private TextView tv_iccq_name;

        public ChangeQiangHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public CheersChangQiangOnItemClickListener cheersChangQiangOnItemClickListener;

    public void setCheersChangQiangOnItemClickListener(CheersChangQiangOnItemClickListener cheersChangQiangOnItemClickListener) {
        this.cheersChangQiangOnItemClickListener = cheersChangQiangOnItemClickListener;
    }

    /**
     * Receives the tapped index and the gun number without the 号 suffix.
     */
    public interface CheersChangQiangOnItemClickListener {
        void onclickCheerQiang(int position, String gunNo);
    }
}
