/*
 * Supplies one TelephoneBillFragment page per TelephoneBillTopBean, titled with its name and built
 * from its id and zhi values.
 */
package com.bravalor.aggregation.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bravalor.aggregation.bean.TelephoneBillTopBean;
import com.bravalor.aggregation.fragment.TelephoneBillFragment;

import java.util.List;

public class TelephoneBillAdapter extends FragmentStatePagerAdapter {

    private List<TelephoneBillTopBean> list;

    public TelephoneBillAdapter(@NonNull FragmentManager fm, List<TelephoneBillTopBean> list) {
        super(fm);
        this.list = list;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return TelephoneBillFragment.newInstance(list.get(position).getId(),list.get(position).getZhi());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The state adapter may return a fragment restored from saved state instead of calling
        // getItem, so the current id and zhi are passed to it here as well.
        TelephoneBillFragment fragment = (TelephoneBillFragment) super.instantiateItem(container, position);
        fragment.updateArgumentsBill(list.get(position).getId(),list.get(position).getZhi());
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // destroys and rebuilds all pages from the list.
        return POSITION_NONE;
    }
}
