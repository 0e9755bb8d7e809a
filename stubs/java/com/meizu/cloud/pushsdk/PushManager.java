// Stand-in for the Meizu push SDK (not served). No Meizu push service is reachable here.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    /** Null: a device without the Meizu push service is never registered. */
    public static String getPushId(Context context) {
        return null;
    }
}
