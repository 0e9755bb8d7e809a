/*
 * Debounces clicks app-wide with one static timestamp shared by all callers and all views.
 */
package com.torrerel.commonbase.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击：与上一次点击间隔不足 {@link #MIN_INTERVAL} 毫秒即视为重复。
 */
public class ClickUtils {

    public static final long MIN_INTERVAL = 500;
    /**
     * Zero means no click has been recorded yet, so the first call always passes.
     */
    private static long lastClickTime;

    /** 是重复点击时返回 true；否则记下本次点击时间并返回 false */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime counts from boot and ignores wall-clock changes. For example, with
        // clicks at 1000 and 1300 ms the second is a repeat; a repeat does not move the time, so a
        // click at 1600 ms passes.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
