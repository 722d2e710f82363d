/*
 * Shows coupon-order rows with the order name, a payment-status label, the creation time as
 * yyyy-MM-dd HH:mm, a struck-through list price and the amount paid. The views are looked up once
 * per holder in onCreateViewHolder, and onBindViewHolder fills them from the list entry at that
 * position.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.QueryQuanOrderListBean;

import java.util.List;

//账单--券订单列表适配器
public class BillCouponFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QueryQuanOrderListBean.DataBean> list;

    public BillCouponFragmentAdapter(Context context, List<QueryQuanOrderListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_telephone_bill, parent, false);
        BillCouponFragmentHolder viewHolder = new BillCouponFragmentHolder(view);
        viewHolder.ll_itb=view.findViewById(R.id.ll_itb);
        viewHolder.tv_itb_one=view.findViewById(R.id.tv_itb_one);
        viewHolder.tv_itb_two=view.findViewById(R.id.tv_itb_two);
        viewHolder.tv_itb_three=view.findViewById(R.id.tv_itb_three);
        viewHolder.tv_itb_for=view.findViewById(R.id.tv_itb_for);
        viewHolder.tv_itb_five=view.findViewById(R.id.tv_itb_five);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BillCouponFragmentHolder billCouponFragmentHolder = (BillCouponFragmentHolder) holder;
        // The white framed background is set on every bind, so each row looks the same whatever
        // state it was recycled from.
        billCouponFragmentHolder.ll_itb.setBackgroundResource(R.drawable.shape_white_kuang);
        billCouponFragmentHolder.tv_itb_one.setText(list.get(position).getOrder_name());
        // pay_status must not be null. A value outside the six handled codes leaves tv_itb_two
        // unchanged, so a recycled row keeps the label it showed before.
        String pay_status = list.get(position).getPay_status();
        if (pay_status.equals("SUCCESS")){
            billCouponFragmentHolder.tv_itb_two.setText("已支付");
        }else if (pay_status.equals("REFUND")){
            billCouponFragmentHolder.tv_itb_two.setText("转入退款");
        }else if (pay_status.equals("NOTPAY")){
            billCouponFragmentHolder.tv_itb_two.setText("未支付");
        }else if (pay_status.equals("CLOSED")){
            billCouponFragmentHolder.tv_itb_two.setText("订单关闭");
        }else if (pay_status.equals("USERPAYING")){
            billCouponFragmentHolder.tv_itb_two.setText("支付中");
        }else if (pay_status.equals("PAYERROR")){
            billCouponFragmentHolder.tv_itb_two.setText("支付失败");
        }
        // create_time is passed to StringMyUtils.stampToDateTime with the pattern yyyy-MM-dd
        // HH:mm.
        billCouponFragmentHolder.tv_itb_three.setText(StringMyUtils.stampToDateTime(list.get(position).getCreate_time(),"yyyy-MM-dd HH:mm"));
        billCouponFragmentHolder.tv_itb_for.setText("价格￥"+list.get(position).getTotal_fee());
        // The list price is drawn struck through so it reads as the price before discount; the
        // paid amount below is not struck.
        billCouponFragmentHolder.tv_itb_for.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        billCouponFragmentHolder.tv_itb_five.setText("实付￥"+list.get(position).getPay_amount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //创建ViewHolder
    class BillCouponFragmentHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by onCreateViewHolder, not by the constructor.
         */
        private LinearLayout ll_itb;
        private TextView tv_itb_one,tv_itb_two,tv_itb_three,tv_itb_for,tv_itb_five;
        public BillCouponFragmentHolder(View itemView) {
            super(itemView);
        }
    }
}
