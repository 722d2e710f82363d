/*
 * Binds a list of fuel-card face values to selectable rows. Each row shows the face value, a
 * struck-through copy of it and a member price computed from one shared discount factor. The row
 * whose position equals the static RefuelChongZhiActivity.refuelPosition gets the red outline and
 * every other row the gray one, so the highlight follows that field whenever rows are rebound. A
 * tap hands the row's position, face value and member price to the listener set through
 * setRefuelOnItemClickListener.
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

import com.bravalor.aggregation.Home.activitys.RefuelChongZhiActivity;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.RefuelChongZhiBean;

import java.math.BigDecimal;
import java.util.List;

public class RefuelChongZhiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RefuelChongZhiBean.DataBean.FaceValueBean> list;
    /**
     * Discount factor kept as text. It is parsed with Double.parseDouble on every bind, so it must
     * hold a decimal number or binding throws NumberFormatException.
     */
    private String discount;

    public RefuelChongZhiAdapter(Context context, List<RefuelChongZhiBean.DataBean.FaceValueBean> list, String discount) {
        this.context =  context;
        this.list = list;
        this.discount = discount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_refuel_chongzhi,parent,false);
        RefuelHolder refuelHolder = new RefuelHolder(view);
        // Views are looked up once per new holder and reused on every rebind of that holder.
        refuelHolder.ll_ircz = view.findViewById(R.id.ll_ircz);
        refuelHolder.tv_ircz_name = view.findViewById(R.id.tv_ircz_name);
        refuelHolder.tv_ircz_one = view.findViewById(R.id.tv_ircz_one);
        refuelHolder.tv_ircz_two = view.findViewById(R.id.tv_ircz_two);
        return refuelHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RefuelHolder refuelHolder = (RefuelHolder) holder;
        refuelHolder.tv_ircz_name.setText(""+list.get(position).getPrice());
        // The second text shows the face value struck through, as the price before the discount.
        TextPaint paint = refuelHolder.tv_ircz_two.getPaint();
        paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        double discountValue = Double.parseDouble(discount);
        // Each face value arrives as a string and must also parse as a decimal.
        double price = Double.parseDouble(list.get(position).getPrice());
        // Member price is factor times face value, multiplied as decimals so that no binary
        // rounding shows. For example, discount "0.5" and price "100" give 50.0, shown as
        // "￥50.0元" because double concatenation keeps the ".0".
        final double hyj = BigDecimal.valueOf(discountValue).multiply(BigDecimal.valueOf(price)).doubleValue();
        refuelHolder.tv_ircz_two.setText(""+list.get(position).getPrice());
        refuelHolder.tv_ircz_one.setText("￥" + hyj + "元");
        // Selection lives in a static field of the activity, not in this adapter, and is read only
        // here at bind time.
        if (position == RefuelChongZhiActivity.refuelPosition){
            refuelHolder.ll_ircz.setBackgroundResource(R.drawable.shape_red_bian_di);
        }else{
            refuelHolder.ll_ircz.setBackgroundResource(R.drawable.shape_gray_c_kuang);
        }
        refuelHolder.ll_ircz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The member price goes out as the text of the double, e.g. "50.0", and position
                // is the bind-time index captured by this listener. The listener must be set
                // before any tap, since it is called directly.
                refuelOnItemClickListener.onclick(position,list.get(position).getPrice(),""+hyj);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public RefuelOnItemClickListener refuelOnItemClickListener;

    public interface RefuelOnItemClickListener {
        void onclick(int index, String price, String promotion_price);//index:当前选中下标   promotion_price 会员价
    }

    public void setRefuelOnItemClickListener(RefuelOnItemClickListener refuelOnItemClickListener){
        this.refuelOnItemClickListener = refuelOnItemClickListener;
    }

    class RefuelHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_ircz;
        private TextView tv_ircz_name;
        private TextView tv_ircz_one;
        private TextView tv_ircz_two;

        public RefuelHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
