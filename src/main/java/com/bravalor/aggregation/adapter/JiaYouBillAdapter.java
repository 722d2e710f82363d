/*
 * Supplies one bill fragment per tab, taking each tab's title, id and zhi from the list.
 * getItemPosition always returns POSITION_NONE, so notifyDataSetChanged makes the pager drop and
 * rebuild every page.
 */
package com.bravalor.aggregation.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bravalor.aggregation.bean.TelephoneBillTopBean;
import com.bravalor.aggregation.fragment.JiaYouBillFragment;

import java.util.List;

public class JiaYouBillAdapter extends FragmentStatePagerAdapter {
    private List<TelephoneBillTopBean> list;

    public JiaYouBillAdapter(@NonNull FragmentManager fm, List<TelephoneBillTopBean> list) {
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
        return JiaYouBillFragment.newInstance(list.get(position).getId(), list.get(position).getZhi());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // FragmentStatePagerAdapter can return a fragment restored from saved state without
        // calling getItem. updateArgumentsBill therefore pushes the current id and zhi into
        // whichever fragment comes back.
        JiaYouBillFragment fragment = (JiaYouBillFragment) super.instantiateItem(container, position);

        fragment.updateArgumentsBill(list.get(position).getId(), list.get(position).getZhi());

        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //刷新界面
        return POSITION_NONE;
    }
}
