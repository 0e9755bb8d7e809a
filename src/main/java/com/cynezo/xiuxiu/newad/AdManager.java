package com.cynezo.xiuxiu.newad;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * The one Pangle ad manager of the app, which makes the ad loaders.
 */
public class AdManager {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager get() {
        return manager;
    }
}
