/*
 * Delegates to ClickUtils, so it shares that class's single last-click time with every other
 * caller.
 */
package com.torrerel.commonbase.util;

/**
 * 同 {@link ClickUtils#isFastClick()}。
 */
public class ClickUtil {

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }
}
