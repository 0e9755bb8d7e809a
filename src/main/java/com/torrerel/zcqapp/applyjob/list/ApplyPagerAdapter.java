/*
 * Supplies the two pages of the application screen: position 0 is an ApplyListFragment of type 3
 * and position 1 is a OneToOneServiceOrderFragment. Both the page count and the tab titles come
 * from titles, so the length of that array sets which positions getItem is asked for.
 */
package com.torrerel.zcqapp.applyjob.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.torrerel.zcqapp.service1v1.order.OneToOneServiceOrderFragment;

public class ApplyPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles = {"应聘记录", "1对1服务"};

    public ApplyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if(position == 0){
            fragment = ApplyListFragment.newInstance(3);
        }else if(position == 1){
            fragment = OneToOneServiceOrderFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
