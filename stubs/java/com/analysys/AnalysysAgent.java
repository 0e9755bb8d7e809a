// Stand-in for the Analysys analytics SDK (com.analysys, vendor SDK not served): plain stand-in written from
// the app's callers. Nothing is collected or sent, so every call has nothing to do.
package com.analysys;

import android.content.Context;

public class AnalysysAgent {

    public static void setDebugMode(Context context, int debugMode) {
    }

    public static void setAutoHeatMap(boolean autoHeatMap) {
    }

    public static void init(Context context, AnalysysConfig config) {
    }

    public static void setUploadURL(Context context, String url) {
    }

    public static void setVisitorDebugURL(Context context, String url) {
    }

    public static void setVisitorConfigURL(Context context, String url) {
    }

    /** Would let the page in the web view report through the SDK. */
    public static void setHybridModel(Context context, Object webView) {
    }

    public static void resetHybridModel(Context context, Object webView) {
    }
}
