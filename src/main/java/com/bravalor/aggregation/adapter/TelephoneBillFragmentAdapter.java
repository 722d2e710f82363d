/*
 * Shows payment records, one row per TelephoneBillBean.DataBean. Each row has the mobile number, a
 * status label, the creation time, the total fee struck through and the pay amount.
 * onBindViewHolder maps each status code to a fixed Chinese label. A tap on a row reports its
 * position and record id to the listener set through setTelephoneBillOnItemClickListener.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.TelephoneBillBean;

import java.util.List;

public class TelephoneBillFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TelephoneBillBean.DataBean> list;

    public TelephoneBillFragmentAdapter(Context context, List<TelephoneBillBean.DataBean> list) {
        this.context =  context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_telephone_bill,parent,false);

        TelephoneBillHolder telephoneBillHolder = new TelephoneBillHolder(view);
        // All six views are found once per new holder and reused across binds.
        telephoneBillHolder.ll_itb = view.findViewById(R.id.ll_itb);
        telephoneBillHolder.tv_itb_one = view.findViewById(R.id.tv_itb_one);
        telephoneBillHolder.tv_itb_two = view.findViewById(R.id.tv_itb_two);
        telephoneBillHolder.tv_itb_three = view.findViewById(R.id.tv_itb_three);
        telephoneBillHolder.tv_itb_for = view.findViewById(R.id.tv_itb_for);
        telephoneBillHolder.tv_itb_five = view.findViewById(R.id.tv_itb_five);

        return telephoneBillHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TelephoneBillHolder telephoneBillHolder = (TelephoneBillHolder) holder;

        telephoneBillHolder.ll_itb.setBackgroundResource(R.drawable.shape_white_kuang);
        telephoneBillHolder.tv_itb_one.setText(list.get(position).getMobile());

        // pay_status must be non-null, since equals is called on it.
        String pay_status = list.get(position).getPay_status();
        // Six status codes map to labels: SUCCESS to paid, REFUND to moved to refund, NOTPAY to
        // unpaid, CLOSED to order closed, USERPAYING to paying and PAYERROR to payment failed. Any
        // other code leaves the label text unchanged.
        if (pay_status.equals("SUCCESS")){
            telephoneBillHolder.tv_itb_two.setText("已支付");
        }else if (pay_status.equals("REFUND")){
            telephoneBillHolder.tv_itb_two.setText("转入退款");
        }else if (pay_status.equals("NOTPAY")){
            telephoneBillHolder.tv_itb_two.setText("未支付");
        }else if (pay_status.equals("CLOSED")){
            telephoneBillHolder.tv_itb_two.setText("订单关闭");
        }else if (pay_status.equals("USERPAYING")){
            telephoneBillHolder.tv_itb_two.setText("支付中");
        }else if (pay_status.equals("PAYERROR")){
            telephoneBillHolder.tv_itb_two.setText("支付失败");
        }
        // create_time is formatted by StringMyUtils with the pattern "yyyy-MM-dd HH:mm:ss".
        telephoneBillHolder.tv_itb_three.setText(StringMyUtils.stampToDateTime(list.get(position).getCreate_time(),"yyyy-MM-dd HH:mm:ss"));
        // Concatenating with an empty string turns the value into text; an int passed straight to
        // setText would be read as a string resource id.
        telephoneBillHolder.tv_itb_for.setText(""+list.get(position).getTotal_fee());
        // The total fee is drawn struck through, set against the pay amount in the next text.
        TextPaint paint = telephoneBillHolder.tv_itb_for.getPaint();
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        telephoneBillHolder.tv_itb_five.setText(""+list.get(position).getPay_amount());

        // The listener is rebuilt on each bind so the captured position and id match the current
        // row. It must be set before any tap, since it is called directly.
        telephoneBillHolder.ll_itb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                telephoneBillOnItemClickListener.onclick(position,list.get(position).getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public TelephoneBillOnItemClickListener telephoneBillOnItemClickListener;

    public interface TelephoneBillOnItemClickListener{
        /**
         * id carries the row's getId value.
         */
        void onclick(int index , int id);
    }

    public void setTelephoneBillOnItemClickListener(TelephoneBillOnItemClickListener telephoneBillOnItemClickListener){
        this.telephoneBillOnItemClickListener = telephoneBillOnItemClickListener;
    }

    class TelephoneBillHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_itb;
        private TextView tv_itb_one;
        private TextView tv_itb_two;
        private TextView tv_itb_three;
        private TextView tv_itb_for;
        private TextView tv_itb_five;

        public TelephoneBillHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
