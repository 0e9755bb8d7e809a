/*
 * Reads the platform navigation_bar_height dimension by name and gives 0 when that resource is
 * missing. The value is the configured size, not a check that the bar is on screen.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

/**
 * 虚拟导航栏高度。
 */
public class NavigationBarUtils {

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
