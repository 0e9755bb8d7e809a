/*
 * Sends debug, info and error lines to logcat under the given tag; a null message is logged as the
 * text "null".
 */
package com.torrerel.zcqapp.utils;

import android.util.Log;

/**
 * Logcat output.
 */
public class LogUtils2 {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
