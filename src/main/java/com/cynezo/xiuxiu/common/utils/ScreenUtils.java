/*
 * Reads the width and height in pixels from the given context's display metrics, so the values
 * depend on that context's current configuration.
 */
package com.cynezo.xiuxiu.common.utils;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
