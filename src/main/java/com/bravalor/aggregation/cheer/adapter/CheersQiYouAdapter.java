/*
 * Renders a list of strings as tappable text cells and highlights the one whose position equals
 * the shared static Cheers.changeqiyou. It uses the same item layout as the other grade lists of
 * that dialog. A tap passes the position and string to the listener given to
 * setcQYOnItemClickListener, which has to be set before the first tap because onClick calls it
 * directly. The list is held by reference, so changes to it show after the adapter is notified.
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
import com.bravalor.aggregation.cheer.view.Cheers;

import java.util.List;

/**
 * Gasoline grades in the Cheers grade dialog; the cell at Cheers.changeqiyou is highlighted.
 */
public class CheersQiYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> list;

    public CheersQiYouAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the item view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cheers_you, parent, false);

        QiYouHolder holder = new QiYouHolder(view);

        // The TextView is cached in the holder so binding does not look it up again.
        holder.tv_icy_name = view.findViewById(R.id.tv_icy_name);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        QiYouHolder youHolder = (QiYouHolder) holder;

        youHolder.tv_icy_name.setText(list.get(position));

        //选中项高亮
        if (position == Cheers.changeqiyou) {
            // Cheers.changeqiyou is read at bind time, so after it changes, both the old and new
            // rows must be rebound for the highlight to move.
            youHolder.tv_icy_name.setBackgroundResource(R.drawable.shape_blue_kuang);
            youHolder.tv_icy_name.setTextColor(Color.parseColor("#2F8FE8"));
        } else {
            // Recycled holders are set back to the plain style here so they do not keep an earlier
            // highlight.
            youHolder.tv_icy_name.setBackgroundResource(R.drawable.shape_gray_kuang);
            youHolder.tv_icy_name.setTextColor(Color.parseColor("#333333"));
        }

        youHolder.tv_icy_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the first cell sends position 0 and list.get(0).
                cQYOnItemClickListener.onclickQiYou(position, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder whose text field is filled in onCreateViewHolder.
     */
    class QiYouHolder extends RecyclerView.ViewHolder {

        private TextView tv_icy_name;

        public QiYouHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public CQYOnItemClickListener cQYOnItemClickListener;

    public void setcQYOnItemClickListener(CQYOnItemClickListener cQYOnItemClickListener) {
        this.cQYOnItemClickListener = cQYOnItemClickListener;
    }

    /**
     * Callback for a tapped cell, receiving its index and text.
     */
    public interface CQYOnItemClickListener {
        void onclickQiYou(int position, String oilName);
    }
}
