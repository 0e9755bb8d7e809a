/*
 * Reads the status bar height from the platform dimension resource and checks an Activity's window
 * insets for a bottom navigation bar.
 */
package com.torrerel.commonbase.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowInsets;

/**
 * 状态栏高度与导航栏是否显示。
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource doesn't exist, so the height then falls back
        // to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 页面底部显示着虚拟导航栏 */
    public static boolean isNavigationBarShown(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, and in that case the bar counts
        // as not shown.
        return insets != null && insets.getStableInsetBottom() > 0;
    }
}
