/*
 * Holds a tab-selection listener that switches a ViewPager2 to the position of the chosen
 * ScaleTabLayout tab; unselect and reselect do nothing.
 */
package com.torrerel.zcqapp.seekjob.widget;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;

public class ScaleTabLayoutMediator {
    private static class ViewPagerOnTabSelectedListener implements ScaleTabLayout.OnTabSelectedListener {
        private ViewPager2 viewPager;

        @Override
        public void onTabSelected(@NonNull ScaleTabLayout.Tab tab) {
            // The second argument makes the pager scroll smoothly to the tab's index instead of
            // jumping.
            viewPager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(ScaleTabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(ScaleTabLayout.Tab tab) {

        }
    }
}
