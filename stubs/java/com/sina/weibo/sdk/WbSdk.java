// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): plain sign-in and share stand-in written
// from the app's callers. Nothing talks to Weibo: requests end as they would on a device without the
// Weibo app.
package com.sina.weibo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }

    /** Whether the Weibo app is installed. */
    public static boolean isWbInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
