/*
 * Forwards setting a right-side compound icon to ViewUtils under another name.
 */
package com.torrerel.commonbase.util;

import android.widget.TextView;

/**
 * 同 {@link ViewUtils} 的图标设置。
 */
public class ViewUtil {

    public static void setDrawableRight(TextView textView, int resId) {
        ViewUtils.setRightDrawable(textView, resId);
    }
}
