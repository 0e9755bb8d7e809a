// Stand-in for the QQ Connect SDK (com.tencent.tauth / connect / open, not served): plain sign-in and share
// stand-in written from the app's callers. Nothing talks to QQ: requests end as they would on a device
// without the QQ app.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtils {

    /** The installed version of the package, or null if it is not installed. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the QQ app is installed. */
    public static boolean checkMobileQQ(Context context) {
        return getAppVersionName(context, "com.tencent.mobileqq") != null;
    }
}
