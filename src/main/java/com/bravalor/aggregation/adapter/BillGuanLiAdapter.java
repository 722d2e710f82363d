/*
 * Supplies the income-management bill tabs: one BillGuanLiFragment per TelephoneBillTopBean,
 * titled by getName and built from getId and getZhi. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged makes ViewPager drop and rebuild every page. instantiateItem
 * passes the current id and zhi to each fragment it gets back.
 */
package com.bravalor.aggregation.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bravalor.aggregation.bean.TelephoneBillTopBean;
import com.bravalor.aggregation.fragment.BillGuanLiFragment;

import java.util.List;

//系统账单-收益管理
public class BillGuanLiAdapter extends FragmentStatePagerAdapter {
    private List<TelephoneBillTopBean> list;

    public BillGuanLiAdapter(FragmentManager fm, List<TelephoneBillTopBean> list) {
        super(fm);
        this.list = list;
    }
    //标题
    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getName();
    }
    //向ViewPager/Fragment传值,返回fragment的key值
    @Override
    public Fragment getItem(int i) {
        return BillGuanLiFragment.newInstance(list.get(i).getId(),list.get(i).getZhi());
    }
    //Fragment的数目
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment kept or restored by the FragmentManager instead of calling
        // getItem, so its arguments are updated here.
        BillGuanLiFragment fragment = (BillGuanLiFragment) super.instantiateItem(container, position);
        fragment.updateArgumentsBill(list.get(position).getId(),list.get(position).getZhi());
        return fragment;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager rebuild all pages whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
