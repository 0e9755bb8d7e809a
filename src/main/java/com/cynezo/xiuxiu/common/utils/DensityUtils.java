package com.cynezo.xiuxiu.common.utils;

import android.content.Context;

/**
 * dp to pixels with a given context's display metrics.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
