package com.cynezo.xiuxiu.newad.utils;

import android.content.Context;

/**
 * The screen's width for ad sizes, in pixels or in dp.
 */
public class AdDisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return getScreenWidth(context) / context.getResources().getDisplayMetrics().density;
    }
}
