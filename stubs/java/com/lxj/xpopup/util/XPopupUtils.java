// Small replacement of XPopup (not served): window size and view sizing helpers.
package com.lxj.xpopup.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class XPopupUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Gives the view this width and height; a value of 0 or less leaves that side as it is. */
    public static void setWidthHeight(View target, int width, int height) {
        if (target == null || (width <= 0 && height <= 0)) {
            return;
        }
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        target.setLayoutParams(params);
    }
}
