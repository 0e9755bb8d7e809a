/*
 * Feeds a ViewPager the caller's fragment list in order, pairing each position with a fixed tab
 * title.
 */
package com.torrerel.zcqapp.users.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torrerel.zcqapp.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments = new ArrayList<>();
    private static final String[] titles = new String[]{"成功案例", "公司介绍", "热招职位"};

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles has three entries, so the fragment list must hold at most three; position 3 would
        // throw ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
