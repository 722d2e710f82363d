/*
 * Lists a user's bank cards with the bank name and a starred card number. Taps on a row go to the
 * single listener registered through setCbcOnItemClickListener, so it has to be set before the
 * user can tap a row.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.UserBankBean;

import java.util.List;

public class ChangeBankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<UserBankBean.DataBean.BankBean> list;

    public ChangeBankCardAdapter(Context context, List<UserBankBean.DataBean.BankBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);


        ChangeBankCardHolder changeBankCardHolder=new ChangeBankCardHolder(view);
        changeBankCardHolder.tv_ibc_name=view.findViewById(R.id.tv_ibc_name);
        changeBankCardHolder.tv_ibc_numb=view.findViewById(R.id.tv_ibc_numb);

        return changeBankCardHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ChangeBankCardHolder changeBankCardHolder = (ChangeBankCardHolder) holder;
        changeBankCardHolder.tv_ibc_name.setText(list.get(position).getBank_name());

        String card_no = list.get(position).getCard_no();

        // The starred span runs from index 0 to four characters before the end. For a 16-digit
        // number that range is 0 to 12, which leaves the last four digits outside it.
        String starString = StringMyUtils.getStarString(card_no, 0, card_no.length() - 4);

        changeBankCardHolder.tv_ibc_numb.setText(starString);

        //adapter点击事件
        changeBankCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbcOnItemClickListener.onclickCBC(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ChangeBankCardHolder extends RecyclerView.ViewHolder {

        TextView tv_ibc_name;
        TextView tv_ibc_numb;

        public ChangeBankCardHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //创建adapter点击事件
    public CBCOnItemClickListener cbcOnItemClickListener;

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setCbcOnItemClickListener(CBCOnItemClickListener cbcOnItemClickListener) {
        this.cbcOnItemClickListener = cbcOnItemClickListener;
    }

    /**
     * Receives the tapped card's position, which the caller uses to index its own copy of the
     * list.
     */
    public interface CBCOnItemClickListener {
        void onclickCBC(int position);
    }
}
