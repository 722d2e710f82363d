/*
 * Lists stations by name and address, one row per ShopsBean.DataBean, and reports the position and
 * station id of a tapped row to StoreListOnItemClickListener.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.ShopsBean;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ShopsBean.DataBean> list;

    public StoreListAdapter(Context context, List<ShopsBean.DataBean> list) {
        this.context =  context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store,parent,false);

        SroreHolder sroreHolder = new SroreHolder(view);

        // Both text views are found once per new holder; each bind only sets text on them.
        sroreHolder.tv_is_one = view.findViewById(R.id.tv_is_one);
        sroreHolder.tv_is_two = view.findViewById(R.id.tv_is_two);

        return sroreHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SroreHolder sroreHolder = (SroreHolder) holder;

        sroreHolder.tv_is_one.setText(list.get(position).getStation_name());
        sroreHolder.tv_is_two.setText(list.get(position).getStation_address());

        // A new listener is attached on each bind, so the captured position and id match the row's
        // current data.
        sroreHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set through setStoreListOnItemClickListener before any tap,
                // since it is called directly.
                storeListOnItemClickListener.onclickItem(position, list.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public StoreListOnItemClickListener storeListOnItemClickListener;

    public interface StoreListOnItemClickListener{
        /**
         * spinkId receives the station id from getId.
         */
        void onclickItem(int index , int spinkId);
    }
    public void setStoreListOnItemClickListener(StoreListOnItemClickListener storeListOnItemClickListener){
        this.storeListOnItemClickListener = storeListOnItemClickListener;
    }

    /**
     * Holder fields are filled in onCreateViewHolder, not in the constructor.
     */
    class SroreHolder extends RecyclerView.ViewHolder{

        private TextView tv_is_one;
        private TextView tv_is_two;

        public SroreHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
