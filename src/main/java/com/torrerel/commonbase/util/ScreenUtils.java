/*
 * Reads the screen size in pixels from the context's display metrics and checks whether an
 * Activity window has the fullscreen flag set.
 */
package com.torrerel.commonbase.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 屏幕宽高与全屏判断。
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 页面窗口设置了全屏（不显示状态栏） */
    public static boolean isFullScreen(Context context) {
        // A non-Activity context has no window, so it counts as not fullscreen; otherwise this is
        // a bitmask test on the window flags.
        return context instanceof Activity
                && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
