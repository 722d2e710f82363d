/*
 * Binds a list of address entries into card rows, each showing a name, a mobile number and the
 * address joined with its detail. Tapping a row passes its position and the entry id to the
 * registered CAOnOnItemClickListener, while one row view opens a delete confirmation dialog. The
 * adapter keeps the caller's list reference, so rows reflect whatever that list holds when
 * RecyclerView next asks for the count or binds a row.
 */
package com.bravalor.aggregation.Home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hb.sjz.mylibrary.dialogios.AlertDialog;
import com.bravalor.aggregation.Home.bean.AddressListBean;
import com.bravalor.aggregation.R;

import java.util.List;

public class CommonAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives row taps; it has to be set through setcAOnOnItemClickListener before any row is
     * tapped, because the row click handler in onBindViewHolder calls it directly.
     */
    public CAOnOnItemClickListener cAOnOnItemClickListener;

    private List<AddressListBean.ListBean> list;
    private Context context;

    public CommonAddressAdapter(Context context, List<AddressListBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so layout params resolve, but not attached, since RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_adapter, parent, false);
        CommonAddressHolder commonAddressHolder = new CommonAddressHolder(view);
        // The text views are looked up once per holder here, so each bind only sets text and
        // listeners.
        commonAddressHolder.tv_ica_one = view.findViewById(R.id.tv_ica_one);
        commonAddressHolder.tv_ica_two = view.findViewById(R.id.tv_ica_two);
        commonAddressHolder.tv_ica_three = view.findViewById(R.id.tv_ica_three);
        commonAddressHolder.tv_ica_for = view.findViewById(R.id.tv_ica_for);
        commonAddressHolder.tv_ica_five = view.findViewById(R.id.tv_ica_five);

        return commonAddressHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommonAddressHolder commonAddressHolder = (CommonAddressHolder) holder;
        // The background is set on every bind, so recycled rows always carry the white frame
        // drawable.
        commonAddressHolder.itemView.setBackgroundResource(R.drawable.shape_white_kuang);
        commonAddressHolder.tv_ica_one.setText(list.get(position).getName());
        commonAddressHolder.tv_ica_two.setText(list.get(position).getMobile());
        // Address and detail are concatenated with no separator, e.g. "5 Main Road" and "Room 2"
        // give "5 Main RoadRoom 2".
        commonAddressHolder.tv_ica_three.setText(list.get(position).getAddress() + list.get(position).getAddress_detail());

        commonAddressHolder.tv_ica_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        commonAddressHolder.tv_ica_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation through the library AlertDialog builder; the chained calls
                // set the title, message and two buttons before show() displays it.
                new AlertDialog(context).builder().setTitle("删除")
                        .setMsg("您确定要删除吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("a==", "onClick: 确认");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();

            }
        });

        commonAddressHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at this bind, and the id is read from the list at
                // tap time using that position.
                cAOnOnItemClickListener.onClickCA(position,list.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setcAOnOnItemClickListener(CAOnOnItemClickListener cAOnOnItemClickListener){
        this.cAOnOnItemClickListener=cAOnOnItemClickListener;
    }

    class CommonAddressHolder extends RecyclerView.ViewHolder {

        private TextView tv_ica_one;
        private TextView tv_ica_two;
        private TextView tv_ica_three;
        private TextView tv_ica_for;
        private TextView tv_ica_five;

        public CommonAddressHolder(View itemView) {
            super(itemView);
        }
    }

    public interface CAOnOnItemClickListener{
        void onClickCA(int position,int id);
    }
}
