package com.torrerel.zcqapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Narrows a TabLayout's indicator by giving every tab the same left and right margin, since the
 * indicator spans the tab view.
 */
public class TabIndicatorUtils {

    public static void setIndicatorMargin(TabLayout tabLayout, int leftMargin, int rightMargin) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) return;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.leftMargin = leftMargin;
                params.rightMargin = rightMargin;
                tab.setLayoutParams(params);
            }
            tab.invalidate();
        }
    }
}
