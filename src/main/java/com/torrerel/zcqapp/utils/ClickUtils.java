package com.torrerel.zcqapp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Guards against repeated taps. A check made while the last accepted tap is still being handled
 * (a row handing its tap to its check box) counts as the same tap, so nested handlers of one click
 * may each check.
 */
public class ClickUtils {

    private static long lastClickTime;
    private static boolean handlingTap;
    private static long lastDoubleClickTime;

    /**
     * True when a tap was accepted less than 500 ms ago; otherwise this tap is accepted.
     */
    public static synchronized boolean isFastClick() {
        if (handlingTap) {
            return false;
        }
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        if (0 < delta && delta < 500) {
            return true;
        }
        lastClickTime = now;
        // the handling of this tap ends when the main thread takes its next message
        handlingTap = true;
        new Handler(Looper.getMainLooper()).post(() -> handlingTap = false);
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
