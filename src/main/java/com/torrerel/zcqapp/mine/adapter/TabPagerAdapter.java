package com.torrerel.zcqapp.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the "mine" list screens: fragments paired with titles by index.
 */
public class TabPagerAdapter extends TabFragmentAdapter {

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm, titles, new ArrayList<Fragment>(fragments));
    }
}
