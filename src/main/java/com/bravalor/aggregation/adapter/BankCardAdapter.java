/*
 * Shows bank cards as rows that hold the bank name and a card number passed through
 * StringMyUtils.getStarString. onCreateViewHolder inflates item_bank_card and stores both
 * TextViews on the holder once, and onBindViewHolder fills them from the list entry at that
 * position.
 */
package com.bravalor.aggregation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.utils.StringMyUtils;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.bean.UserBankBean;

import java.util.List;

//银行卡适配器
public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserBankBean.DataBean.BankBean> list;

    public BankCardAdapter(Context context, List<UserBankBean.DataBean.BankBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
        BankCardHolder vieHolder = new BankCardHolder(view);
        vieHolder.tv_ibc_name=view.findViewById(R.id.tv_ibc_name);
        vieHolder.tv_ibc_numb=view.findViewById(R.id.tv_ibc_numb);
        return vieHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BankCardHolder bankCardHolder = (BankCardHolder) holder;
        bankCardHolder.tv_ibc_name.setText(list.get(position).getBank_name());
        String card_no = list.get(position).getCard_no();
        // Passes the range 0 to length-4, which leaves the last four characters outside it. For
        // example, a 16-character number gives the range 0 to 12. card_no must not be null, and a
        // number shorter than four characters gives a negative end.
        String starString = StringMyUtils.getStarString(card_no, 0, card_no.length()-4);
        bankCardHolder.tv_ibc_numb.setText(starString);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor.
        return list.size();
    }

    //创建ViewHolder
    class BankCardHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by onCreateViewHolder, not by the constructor.
         */
        TextView tv_ibc_name,tv_ibc_numb;
        public BankCardHolder(View itemView) {
            super(itemView);
        }
    }
}
