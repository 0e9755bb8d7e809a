/*
 * Serves, by position, two fragments that are built once in the constructor and kept for the
 * adapter's life.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

/**
 * The old home's two tabs: page 0 the recommended posts, page 1 the posts abroad.
 */
public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final Fragment[] fragments;

    public TabPagerAdapter(Context context, FragmentManager fm, ViewPager viewPager) {
        super(fm);
        // The array order fixes the positions: index 0 is RecommendedFragment and 1 is
        // AbroadFragment; getCount follows the array length, so a new page is added here.
        fragments = new Fragment[]{RecommendedFragment.newInstance(context), AbroadFragment.newInstance(context)};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
