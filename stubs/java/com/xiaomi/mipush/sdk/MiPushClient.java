// Stand-in for the Xiaomi MiPush SDK (not served). No MiPush service is reachable here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** Null: a device without the MiPush service is never registered. */
    public static String getRegId(Context context) {
        return null;
    }
}
