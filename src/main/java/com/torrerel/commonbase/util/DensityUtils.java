/*
 * Converts dp and sp sizes to pixels and reports the screen size, all from the context's display
 * metrics.
 */
package com.torrerel.commonbase.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp / sp 与像素换算，屏幕宽高。
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds non-negative values to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also includes the user's font-size setting, so the result grows with
        // larger system fonts.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
