// Stand-in for the RongCloud push SDK (not served): the channel a push came through.
package io.rong.push;

import java.util.Locale;

public enum PushType {
    RONG, HUAWEI, XIAOMI, MEIZU, OPPO, VIVO, GOOGLE_FCM;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
