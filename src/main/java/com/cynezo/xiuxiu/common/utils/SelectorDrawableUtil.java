/*
 * Builds state lists for tab buttons that swap icon and text colour when checked: the checked
 * state comes first, and an empty state set catches every other state.
 */
package com.cynezo.xiuxiu.common.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.cynezo.xiuxiu.XXApplication;

/**
 * Checked/normal selectors for the tab buttons: a drawable pair and a colour pair.
 */
public class SelectorDrawableUtil {

    public static StateListDrawable create(int checkedRes, int normalRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, ContextCompat.getDrawable(XXApplication.getApplication(), checkedRes));
        // Added after the checked state because a state list takes its first match, and an empty
        // set matches any state.
        drawable.addState(new int[]{}, ContextCompat.getDrawable(XXApplication.getApplication(), normalRes));
        return drawable;
    }

    public static ColorStateList createColorStateList(int checkedColor, int normalColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, normalColor});
    }
}
