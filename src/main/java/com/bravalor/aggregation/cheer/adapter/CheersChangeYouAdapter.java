/*
 * Lists the oil grades of one station and chooses the highlighted cells in one of two ways. While
 * the static CheersChangeActivity.youPosition is -1, every cell whose name equals the
 * searchOilName given at construction is highlighted. Otherwise only the cell at youPosition is
 * highlighted. A tap reports the position and grade name to the listener given to
 * setCheersChangeYouOnItemClickListener.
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
 * Oil grades of one station in CheersChangeActivity. The cell at CheersChangeActivity.youPosition
 * is highlighted; until one is picked, the grade named searchOilName is.
 */
public class CheersChangeYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<QueryGasListBean.DataBean.OilPriceListBean> list;
    /**
     * Name used for highlighting only while youPosition is -1. It is fixed for the adapter's
     * lifetime.
     */
    private String searchOilName;

    public CheersChangeYouAdapter(Context context, List<QueryGasListBean.DataBean.OilPriceListBean> list, String searchOilName) {
        this.context = context;
        this.list = list;
        this.searchOilName = searchOilName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cheers_change_you, parent, false);

        ChangeYouHolder changeYouHolder = new ChangeYouHolder(view);

        // The label is looked up once per holder and reused on every bind.
        changeYouHolder.tv_iccy_name = view.findViewById(R.id.tv_iccy_name);

        return changeYouHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ChangeYouHolder changeYouHolder = (ChangeYouHolder) holder;

        final String oilName = list.get(position).getOilName();
        changeYouHolder.tv_iccy_name.setText(oilName);

        //选中项高亮
        boolean selected;
        // In name mode, several grades with the same name would all light up, and a null
        // searchOilName lights none.
        if (CheersChangeActivity.youPosition == -1) {
            // Checking oilName for null avoids calling equals on null, so a grade without a name
            // is never selected in this mode. With searchOilName "92#" and grades "92#" and "95#",
            // only the first cell is highlighted.
            selected = oilName != null && oilName.equals(searchOilName);
        } else {
            // Once a position is set, the name is ignored. A youPosition of 1 highlights the
            // second cell even if searchOilName matches the first.
            selected = position == CheersChangeActivity.youPosition;
        }
        if (selected) {
            changeYouHolder.tv_iccy_name.setBackgroundResource(R.drawable.shape_blue_kuang);
            changeYouHolder.tv_iccy_name.setTextColor(Color.parseColor("#2F8FE8"));
        } else {
            // The plain style is set explicitly so recycled holders drop any earlier highlight.
            changeYouHolder.tv_iccy_name.setBackgroundResource(R.drawable.shape_gray_kuang);
            changeYouHolder.tv_iccy_name.setTextColor(Color.parseColor("#333333"));
        }

        changeYouHolder.tv_iccy_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the index and grade name captured when the row was bound.
                cheersChangeYouOnItemClickListener.onclickCheer(position, oilName);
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
    class ChangeYouHolder extends RecyclerView.ViewHolder {

        private TextView tv_iccy_name;

        public ChangeYouHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public CheersChangeYouOnItemClickListener cheersChangeYouOnItemClickListener;

    public void setCheersChangeYouOnItemClickListener(CheersChangeYouOnItemClickListener cheersChangeYouOnItemClickListener) {
        this.cheersChangeYouOnItemClickListener = cheersChangeYouOnItemClickListener;
    }

    /**
     * cheerText receives the tapped grade's name, which may be null if the response left it out.
     */
    public interface CheersChangeYouOnItemClickListener {
        void onclickCheer(int position, String cheerText);
    }
}
