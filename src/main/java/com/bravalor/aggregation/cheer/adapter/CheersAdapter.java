/*
 * Binds each station of a queried list to a row showing its logo, name, address, distance and the
 * prices of the grade the list was searched for. searchIndex finds that grade in a station's
 * oilPriceList by way of searchOilName, which reads Cheers' static pick fields. The same grade
 * rule therefore drives both the row text and the extras sent on a tap.
 */
package com.bravalor.aggregation.cheer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravalor.aggregation.R;
import com.bravalor.aggregation.cheer.activity.CheersChangeActivity;
import com.bravalor.aggregation.cheer.bean.QueryGasListBean;
import com.bravalor.aggregation.cheer.view.Cheers;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby station list of the Cheers fragment. A row tap opens CheersChangeActivity for the
 * station; the navigate button reports the station's position to the listener.
 */
public class CheersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves inflation, the Glide loads and the startActivity call on a row tap.
     */
    private Context context;
    /**
     * Read by position on every bind and by getItemCount. The adapter holds the caller's list
     * reference itself, so later changes to that list show after a notify call.
     */
    private List<QueryGasListBean.DataBean> list;
    /**
     * The user's position the list was queried with, handed on as baseLongitude/baseLatitude.
     */
    private String lng, lat;

    public CheersAdapter(Context context, List<QueryGasListBean.DataBean> list, String lng, String lat) {
        this.context = context;
        this.list = list;
        this.lng = lng;
        this.lat = lat;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can add the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cheers, parent, false);

        CheersHolder cheersHolder = new CheersHolder(view);

        // Each view is looked up once here and kept on the holder, so binding does no
        // findViewById.
        cheersHolder.iv_icr_img = view.findViewById(R.id.iv_icr_img);
        cheersHolder.tv_icr_name = view.findViewById(R.id.tv_icr_name);
        cheersHolder.tv_icr_money = view.findViewById(R.id.tv_icr_money);
        cheersHolder.tv_icr_guoji = view.findViewById(R.id.tv_icr_guoji);
        cheersHolder.tv_icr_address = view.findViewById(R.id.tv_icr_address);
        cheersHolder.tv_icr_juli = view.findViewById(R.id.tv_icr_juli);
        cheersHolder.tv_icr_daohang = view.findViewById(R.id.tv_icr_daohang);

        return cheersHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CheersHolder cheersHolder = (CheersHolder) holder;
        // Declared final so that the click listeners created below can capture it.
        final QueryGasListBean.DataBean bean = list.get(position);

        // The placeholder shows until the logo loads, and also when the logo value is null.
        Glide.with(context).load(bean.getGasLogoBig()).placeholder(R.mipmap.icon_zwt).into(cheersHolder.iv_icr_img);
        cheersHolder.tv_icr_name.setText(bean.getGasName());
        cheersHolder.tv_icr_address.setText(bean.getGasAddress());
        cheersHolder.tv_icr_juli.setText(bean.getDistance() + "km");

        // Prices of the searched grade at this station, as the server sends them.
        int yPosition = searchIndex(bean);
        // Both price views are cleared when the station lists no prices. Otherwise a recycled row
        // would keep the previous station's price text.
        if (yPosition >= 0) {
            QueryGasListBean.DataBean.OilPriceListBean oil = bean.getOilPriceList().get(yPosition);
            // Example: grade 95# with priceYfq 7.20 shows "95# ￥7.20".
            cheersHolder.tv_icr_money.setText(oil.getOilName() + " ￥" + oil.getPriceYfq());
            cheersHolder.tv_icr_guoji.setText("国际价￥" + oil.getPriceOfficial());
        } else {
            cheersHolder.tv_icr_money.setText("");
            cheersHolder.tv_icr_guoji.setText("");
        }

        //导航
        cheersHolder.tv_icr_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. Longitude is passed
                // before latitude, which matches the parameter order of the interface.
                cheersOnItemClickListener.onclickCheerDaoHang(position, bean.getGasAddressLongitude(), bean.getGasAddressLatitude(), bean.getGasAddress());
            }
        });

        //一键加油
        cheersHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed at click time. If the grade pick in Cheers changed after binding, the
                // extras follow the new pick rather than the price shown in the row.
                int yPosition = searchIndex(bean);
                // CheersChangeActivity needs a grade to show prices and guns for.
                if (yPosition < 0) {
                    return;
                }
                QueryGasListBean.DataBean.OilPriceListBean oil = bean.getOilPriceList().get(yPosition);
                Intent intent = new Intent(context, CheersChangeActivity.class);
                intent.putExtra("gasId", bean.getGasId());
                intent.putExtra("distance", bean.getDistance());
                intent.putExtra("address", bean.getGasAddress());
                intent.putExtra("gasLogoBig", bean.getGasLogoBig());
                intent.putExtra("gasName", bean.getGasName());
                intent.putExtra("lat", bean.getGasAddressLatitude());
                intent.putExtra("lng", bean.getGasAddressLongitude());
                intent.putExtra("searchPriceYfq", oil.getPriceYfq());
                intent.putExtra("searchPriceOfficial", oil.getPriceOfficial());
                intent.putExtra("searchPriceGun", oil.getPriceGun());
                intent.putExtra("baseLongitude", lng);
                intent.putExtra("baseLatitude", lat);
                // Sent as a string, not an int, so the receiver has to read it with
                // getStringExtra.
                intent.putExtra("yPosition", String.valueOf(yPosition));
                intent.putExtra("searchOilName", searchOilName());
                // Copied into an ArrayList so that it goes through putExtra's Serializable
                // overload. Every price entry in it must itself be serializable for the extra to
                // be written.
                intent.putExtra("oilDateList", new ArrayList<>(bean.getOilPriceList()));
                context.startActivity(intent);
            }
        });
    }

    /**
     * The grade the list was queried for. Cheers keeps its oil_name private, so it is read from the
     * public picks of its grade dialog (same order as Cheers' lists); none picked means Cheers'
     * default "92#".
     */
    private String searchOilName() {
        // Checked in a fixed order: changeqiyou wins over changechaiyou, which wins over
        // changetianranqi, and a negative value means no pick in that group. Each index must stay
        // inside its array: changeqiyou 2 gives 95#, while 5 would throw
        // ArrayIndexOutOfBoundsException.
        if (Cheers.changeqiyou >= 0) {
            return new String[]{"90#", "92#", "95#", "98#", "101#"}[Cheers.changeqiyou];
        } else if (Cheers.changechaiyou >= 0) {
            return new String[]{"-40#", "-35#", "-30#", "-20#", "-10#", "0#"}[Cheers.changechaiyou];
        } else if (Cheers.changetianranqi >= 0) {
            return new String[]{"CNG", "LNG"}[Cheers.changetianranqi];
        }
        return "92#";
    }

    /**
     * Index of the searched grade in the station's oilPriceList; the first grade if the station does
     * not list it, -1 if it lists none.
     */
    private int searchIndex(QueryGasListBean.DataBean bean) {
        List<QueryGasListBean.DataBean.OilPriceListBean> oilList = bean.getOilPriceList();
        // A result of -1 makes the bind clear the price texts and makes the row tap do nothing.
        if (oilList == null || oilList.isEmpty()) {
            return -1;
        }
        String oilName = searchOilName();
        for (int i = 0; i < oilList.size(); i++) {
            // An exact, case-sensitive match against the server's oilName, where the first match
            // wins. Example: searching 95# over [92#, 95#] gives 1.
            if (oilName.equals(oilList.get(i).getOilName())) {
                return i;
            }
        }
        // When the grade is not found, the tap sends this first grade's prices while searchOilName
        // still sends the searched grade's name.
        return 0;
    }

    @Override
    public int getItemCount() {
        // list must be non-null, because the constructor stores it without a check.
        return list.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class CheersHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icr_img;
        private TextView tv_icr_name;
        private TextView tv_icr_money;
        private TextView tv_icr_guoji;
        private TextView tv_icr_address;
        private TextView tv_icr_juli;
        private TextView tv_icr_daohang;

        public CheersHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * null until setCheersOnItemClickListener is called. The navigate click calls it without a
     * check, so it has to be set before any row's navigate button is pressed.
     */
    public CheersOnItemClickListener cheersOnItemClickListener;

    public void setCheersOnItemClickListener(CheersOnItemClickListener cheersOnItemClickListener) {
        this.cheersOnItemClickListener = cheersOnItemClickListener;
    }

    public interface CheersOnItemClickListener {
        /**
         * lng, lat: the station's coordinates (numeric strings); address: the station's address.
         */
        void onclickCheerDaoHang(int qlistItem, String lng, String lat, String address);
    }
}
