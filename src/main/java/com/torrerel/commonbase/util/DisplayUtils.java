/*
 * Caches the status bar height once at startup and reads screen height and dp conversion from the
 * given context.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

/**
 * 屏幕尺寸、dp 换算与状态栏高度；{@link #init()} 在 Application 启动时取一次状态栏高度。
 */
public class DisplayUtils {

    /**
     * Stays 0 until init runs, and also when the lookup there returns 0.
     */
    private static int statusBarHeight;

    public static void init() {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(AppContextUtils.getContext());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Falls back to a live lookup when the cached value is not positive, so callers get a
        // height even before init.
        return statusBarHeight > 0 ? statusBarHeight : StatusBarUtils.getStatusBarHeight(context);
    }
}
