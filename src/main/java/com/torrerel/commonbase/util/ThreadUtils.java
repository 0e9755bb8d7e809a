/*
 * Queues a Runnable on a main-thread handler, so it runs later even when called from the main
 * thread.
 */
package com.torrerel.commonbase.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 切到主线程执行。
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
