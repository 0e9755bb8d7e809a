// Stand-in for the OPPO (HeyTap) push SDK (not served). No OPPO push service is reachable here.
package com.heytap.mcssdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    /** False: this device has no OPPO push service. */
    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getRegisterID() {
        return null;
    }
}
