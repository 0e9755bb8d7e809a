/*
 * Another name for ClickUtils.isFastClick, sharing its single global last-click time.
 */
package com.torrerel.commonbase.util;

/**
 * 同 {@link ClickUtils#isFastClick()}。
 */
public class FastClickUtils {

    public static boolean isFastDoubleClick() {
        return ClickUtils.isFastClick();
    }
}
