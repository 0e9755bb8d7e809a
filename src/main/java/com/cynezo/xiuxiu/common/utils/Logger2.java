package com.cynezo.xiuxiu.common.utils;

import android.util.Log;

/**
 * Debug and error log lines under a tag.
 */
public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
