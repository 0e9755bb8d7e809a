/*
 * Supplies the two tab fragments of the business home. getItem makes a new fragment on each call.
 */
package com.torrerel.zcqapp.resume.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The business home's two tabs: the applications received (0) and the résumés (1).
 */
public class ResumePagerAdapter extends FragmentPagerAdapter {

    public ResumePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields a ResumeFragment, so this relies on getCount staying at
        // 2.
        return position == 0 ? ReceiveBApplyFragment.newInstance() : new ResumeFragment();
    }

    @Override
    public int getCount() {
        // Must match the two cases that getItem tells apart.
        return 2;
    }
}
