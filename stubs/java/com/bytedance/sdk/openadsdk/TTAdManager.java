/* Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** The SDK's entry: makes the loaders. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
