// Stand-in for the vivo push SDK (not served). No vivo push service is reachable here.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    /** False: this device has no vivo push service. */
    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }
}
