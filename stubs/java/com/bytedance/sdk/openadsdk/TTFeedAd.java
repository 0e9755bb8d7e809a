/* Stand-in for the Pangle (ByteDance) ad SDK, which no registry serves: no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

/** A feed (in-list) native ad. */
public interface TTFeedAd extends TTNativeAd {
}
