package com.cynezo.xiuxiu.newad.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback once on the main thread after a delay.
 */
public class AdTimer {

    public interface Callback {
        void doNext(long leaveTime);
    }

    public static void delay(long millis, Callback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.doNext(0), millis);
    }
}
