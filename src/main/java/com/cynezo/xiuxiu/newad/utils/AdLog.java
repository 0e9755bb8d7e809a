package com.cynezo.xiuxiu.newad.utils;

import android.util.Log;

/**
 * The ad code's log lines, under the tag "XXAd".
 */
public class AdLog {
    private static final String TAG = "XXAd";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
