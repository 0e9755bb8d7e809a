package com.cynezo.xiuxiu.newad;

import com.cynezo.xiuxiu.XXApplication;

/**
 * Whether ads are off: the server's switch "adShow", kept in the app config, is false.
 */
public class AdSwitch {

    public static boolean isAdClosed() {
        return !XXApplication.getConfig().getBoolean("adShow", true);
    }
}
