// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata, vendor SDK not served): plain
// stand-in written from the app's callers. Nothing is collected or sent; with LOG_ON the calls are logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channelId) {
        log("init " + channelId);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        log("event " + eventId + " " + eventLabel);
    }

    private static void log(String message) {
        if (LOG_ON) Log.d(TAG, message);
    }
}
