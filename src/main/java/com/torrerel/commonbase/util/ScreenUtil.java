/*
 * Forwards dp-to-pixel conversion to DensityUtils under a second method name.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

/**
 * 同 {@link DensityUtils#dp2px(Context, float)}。
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
