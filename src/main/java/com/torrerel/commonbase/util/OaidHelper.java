/*
 * Posts its result to the context's main looper, so the listener runs later on the main thread
 * even when getDeviceIds is called from that thread.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

/**
 * 取设备的 OAID（移动安全联盟匿名设备标识）。
 * 这里没有 MSA 标识服务（其 SDK 只有启动入口的替身），所以结果总是“不支持”、标识为空串；
 * 结果仍按异步回调的方式交给监听器。
 */
public class OaidHelper {

    public interface Listener {
        void onIdsValid(boolean supported, String oaid);
    }

    /**
     * Must not be null, since the posted callback invokes it without a check.
     */
    private final Listener listener;

    public OaidHelper(Listener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        new android.os.Handler(context.getMainLooper()).post(() -> listener.onIdsValid(false, ""));
    }
}
