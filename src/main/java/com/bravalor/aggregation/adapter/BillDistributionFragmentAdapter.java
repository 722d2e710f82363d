/*
 * Shows delivery orders as rows: a carrier label taken from orderType, a status label taken from
 * orderStatus, the distance in 米, the creation time to the minute, the destination address and the
 * price. Tapping a row opens BillDistributionDetailActivity with the order id as the string extra
 * "ids". The views are looked up once per holder in onCreateViewHolder, and onBindViewHolder fills
 * them and sets the click listener again for each position.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.activity.BillDistributionDetailActivity;
import com.bravalor.aggregation.bean.BillDistributionBean;

import java.util.List;

//账单配送适配器
public class BillDistributionFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BillDistributionBean.DataBean> list;

    public BillDistributionFragmentAdapter(Context context, List<BillDistributionBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bill_distribution, parent, false);
        BillDistributionFragmentHolder viewHolder = new BillDistributionFragmentHolder(view);
        viewHolder.tv_ibd_one=view.findViewById(R.id.tv_ibd_one);
        viewHolder.tv_ibd_two=view.findViewById(R.id.tv_ibd_two);
        viewHolder.tv_ibd_three=view.findViewById(R.id.tv_ibd_three);
        viewHolder.tv_ibd_for=view.findViewById(R.id.tv_ibd_for);
        viewHolder.tv_ibd_five=view.findViewById(R.id.tv_ibd_five);
        viewHolder.tv_ibd_six=view.findViewById(R.id.tv_ibd_six);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BillDistributionFragmentHolder billDistributionFragmentHolder = (BillDistributionFragmentHolder) holder;
        // The codes "0" to "4" map to labels. Any other value leaves tv_ibd_one as it was, and a
        // null orderType throws on equals.
        String orderType = list.get(position).getOrderType();
        if (orderType.equals("1")){
            billDistributionFragmentHolder.tv_ibd_one.setText("UU");
        }else if (orderType.equals("2")){
            billDistributionFragmentHolder.tv_ibd_one.setText("闪送");
        }else if (orderType.equals("3")){
            billDistributionFragmentHolder.tv_ibd_one.setText("达达");
        }else if (orderType.equals("4")){
            billDistributionFragmentHolder.tv_ibd_one.setText("点我达");
        }else if (orderType.equals("0")){
            billDistributionFragmentHolder.tv_ibd_one.setText("还没接单");
        }
        // Same scheme for the status: "0" to "4" get labels, other values leave tv_ibd_for
        // unchanged, and null throws.
        String orderStatus = list.get(position).getOrderStatus();
        if (orderStatus.equals("1")){
            billDistributionFragmentHolder.tv_ibd_for.setText("派单中");
        }else if (orderStatus.equals("2")){
            billDistributionFragmentHolder.tv_ibd_for.setText("取件中");
        }else if (orderStatus.equals("3")){
            billDistributionFragmentHolder.tv_ibd_for.setText("配送中");
        }else if (orderStatus.equals("4")){
            billDistributionFragmentHolder.tv_ibd_for.setText("完成");
        }else if (orderStatus.equals("0")){
            billDistributionFragmentHolder.tv_ibd_for.setText("取消");
        }
        String totalDistance = list.get(position).getTotalDistance();
        // A null or empty distance sets an empty text, so a recycled row does not keep the
        // previous order's distance.
        if (!TextUtils.isEmpty(totalDistance)){
            billDistributionFragmentHolder.tv_ibd_two.setText(totalDistance+"米");
        }else{
            billDistributionFragmentHolder.tv_ibd_two.setText("");
        }
        // Formatted with seconds and then cut by three characters, which drops ":ss". For example,
        // a time ending 10:05:30 is shown as 10:05.
        String createTime = StringMyUtils.stampToDateTime(list.get(position).getCreateTime(),"yyyy-MM-dd HH:mm:ss");
        billDistributionFragmentHolder.tv_ibd_three.setText(createTime.substring(0,createTime.length()-3));
        // Plain string concatenation, so a null part shows as the text "null".
        billDistributionFragmentHolder.tv_ibd_five.setText(list.get(position).getToAddress()+list.get(position).getToAddressDetail());
        // The ￥ sign is added only when a price is present; otherwise the field is cleared for the
        // same recycling reason as the distance.
        if (!TextUtils.isEmpty(list.get(position).getPrice())){
            billDistributionFragmentHolder.tv_ibd_six.setText("￥"+list.get(position).getPrice());
        }else{
            billDistributionFragmentHolder.tv_ibd_six.setText("");
        }
        //点击跳转详情界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BillDistributionDetailActivity.class);
                // The id is turned into a String with + "" before it goes into the extra.
                intent.putExtra("ids",list.get(position).getId()+"");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    //创建ViewHolder
    class BillDistributionFragmentHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by onCreateViewHolder, not by the constructor.
         */
        private TextView tv_ibd_one,tv_ibd_two,tv_ibd_three,tv_ibd_for,tv_ibd_five,tv_ibd_six;
        public BillDistributionFragmentHolder(View itemView) {
            super(itemView);
        }
    }
}
