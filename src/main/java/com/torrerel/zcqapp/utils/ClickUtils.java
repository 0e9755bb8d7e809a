package com.torrerel.zcqapp.utils;

/**
 * Guards against repeated taps. A check made in the same millisecond as the last accepted one
 * counts as the same tap, so nested handlers of one click may each check.
 */
public class ClickUtils {

    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * True when a tap was accepted less than 500 ms ago; otherwise this tap is accepted.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        if (0 < delta && delta < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * As {@link #isFastClick()} with an 800 ms window, for buttons that must not fire twice.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long delta = now - lastDoubleClickTime;
        if (0 < delta && delta < 800) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }
}
