/* Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

/** An ad's picture. */
public interface TTImage {
    String getImageUrl();
}
