/*
 * Fragment pager adapter that serves the supplied fragments by position and titles each page from
 * a fixed array of four titles.
 */
package com.torrerel.zcqapp.postmanage.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torrerel.zcqapp.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位排序fragment pageradapter
 */

public class SortPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, so the pager uses the
     * caller's list.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    public SortPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }


    /**
     * Titles are matched to fragments by index, so titles exist only for positions 0 to 3. A
     * higher position makes getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"默认顺序", "最新优先", "最热优先", "高薪优先"};

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
