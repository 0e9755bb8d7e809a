/*
 * Forwards the status bar height lookup to StatusBarUtils under a second class name.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

/**
 * 同 {@link StatusBarUtils#getStatusBarHeight(Context)}。
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
