/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per entry. Each page is
 * titled by its position in a fixed four-entry array.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torrerel.zcqapp.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 招聘流程
 */
public class JobDetailPagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"面试信息", "培训信息", "考试信息", "出国信息"};
    private List<BaseFragment> fragments = new ArrayList<>();

    public JobDetailPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, so its order must follow TITLES: interview, training,
        // exam, then overseas.
        this.fragments = fragments;
    }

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
        // Titles are looked up by index with no bounds check, so a position of 4 or more throws.
        // The list should therefore hold at most four fragments.
        return TITLES[position];
    }
}
