/*
 * Turns dp and sp into rounded pixel counts through TypedValue, using the application's metrics so
 * that callers need no context.
 */
package com.cynezo.xiuxiu.common.utils;

import android.util.TypedValue;

import com.cynezo.xiuxiu.XXApplication;

/**
 * dp and sp to pixels with the application's display metrics.
 */
public class DensityUtils2 {

    public static int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                XXApplication.getApplication().getResources().getDisplayMetrics()));
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                XXApplication.getApplication().getResources().getDisplayMetrics()));
    }

    /**
     * Treats its argument as sp, exactly like sp2px, so the user's text scaling applies.
     */
    public static int toPx(float sp) {
        return sp2px(sp);
    }
}
