// Stand-in for the RongCloud push SDK (not served). No push service is reachable here, so the
// configuration is only kept; no push ever arrives.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
