/*
 * Binds article entries into rows of a cover image and a title, and opens InformDetailActivity for
 * the tapped entry. Glide loads each cover asynchronously behind a placeholder, and the detail
 * screen receives the article id and title as string extras.
 */
package com.bravalor.aggregation.Home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalor.aggregation.Home.activitys.InformDetailActivity;
import com.bravalor.aggregation.Home.bean.ArticleListBean;
import com.bravalor.aggregation.R;

import java.util.List;

public class InformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ArticleListBean.DataBean> list;

    public InformAdapter(Context context, List<ArticleListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inform, parent, false);
        InformHolder informHolder = new InformHolder(view);
        informHolder.iv_ii = view.findViewById(R.id.iv_ii);
        informHolder.tv_ii_one = view.findViewById(R.id.tv_ii_one);
        return informHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        InformHolder informHolder = (InformHolder) holder;
        // Glide shows logo_zwt_chang until the cover URL loads, and binding a recycled row
        // replaces any pending load for that ImageView.
        Glide.with(context)
                .load(list.get(position).getCover())
                .placeholder(R.mipmap.logo_zwt_chang)
                .into(informHolder.iv_ii);

        informHolder.tv_ii_one.setText(list.get(position).getTitle());
        informHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InformDetailActivity.class);
                // Both extras become Strings by concatenation with "", so the detail screen has to
                // read them with getStringExtra; a numeric id 12 arrives as "12".
                intent.putExtra("article_id",""+list.get(position).getId());
                intent.putExtra("titlename",""+list.get(position).getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two views found in onCreateViewHolder so each bind avoids repeated lookups.
     */
    class InformHolder extends RecyclerView.ViewHolder {

        private ImageView iv_ii;
        private TextView tv_ii_one;

        public InformHolder(View itemView) {
            super(itemView);
        }
    }
}
