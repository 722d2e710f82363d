/*
 * Lists member records, one row per MySubordinatesBean.DataBean. Each row has an avatar loaded
 * through Glide, a username, a mobile number and a creation time. The money text in the row layout
 * is hidden on every bind, and the adapter sets no click listeners.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.bravalor.aggregation.bean.MySubordinatesBean;

import java.util.List;

public class TuiGuangMingXiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MySubordinatesBean.DataBean> list;

    public TuiGuangMingXiAdapter(Context context, List<MySubordinatesBean.DataBean> list) {
        this.context =  context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_chuangke,parent,false);
        TuiGuangMingXiHolder tuiGuangMingXiHolder = new TuiGuangMingXiHolder(view);
        // Views are looked up once per new holder and reused across binds.
        tuiGuangMingXiHolder.iv_mck = view.findViewById(R.id.iv_mck);
        tuiGuangMingXiHolder.tv_mck_name = view.findViewById(R.id.tv_mck_name);
        tuiGuangMingXiHolder.tv_mck_numb = view.findViewById(R.id.tv_mck_numb);
        tuiGuangMingXiHolder.tv_mck_money = view.findViewById(R.id.tv_mck_money);
        tuiGuangMingXiHolder.tv_mck_time = view.findViewById(R.id.tv_mck_time);
        return tuiGuangMingXiHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TuiGuangMingXiHolder tuiGuangMingXiHolder = (TuiGuangMingXiHolder) holder;

        // TextUtils.isEmpty is true for both null and "", so a record without a mobile number
        // clears any text a recycled holder still shows.
        if (!TextUtils.isEmpty(list.get(position).getMobile())){
            tuiGuangMingXiHolder.tv_mck_numb.setText(list.get(position).getMobile());
        }else{
            tuiGuangMingXiHolder.tv_mck_numb.setText("");
        }
        // The money view is part of item_my_chuangke, but this list never shows it, so it is
        // hidden on every bind.
        tuiGuangMingXiHolder.tv_mck_money.setVisibility(View.GONE);

        // icon_tx shows while the avatar loads. Glide replaces any earlier request on the same
        // view, so a recycled row does not receive the previous avatar.
        Glide.with(context).load(list.get(position).getAvatar()).placeholder(R.mipmap.icon_tx).into(tuiGuangMingXiHolder.iv_mck);

        tuiGuangMingXiHolder.tv_mck_name.setText(list.get(position).getUsername());
        // createtime is formatted by StringMyUtils with the pattern "yyyy-MM-dd HH:mm:ss".
        tuiGuangMingXiHolder.tv_mck_time.setText(StringMyUtils.stampToDateTime(list.get(position).getCreatetime(),"yyyy-MM-dd HH:mm:ss"));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TuiGuangMingXiHolder extends RecyclerView.ViewHolder{

        private ImageView iv_mck;
        private TextView tv_mck_name;
        private TextView tv_mck_numb;
        private TextView tv_mck_money;
        private TextView tv_mck_time;

        public TuiGuangMingXiHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
