package com.torrerel.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers this device for the app's pushes (JPush, which reads its key from the manifest).
 */
public class ZcqPush {

    /** @param debug whether the push SDK logs for debugging */
    public static void register(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }
}
