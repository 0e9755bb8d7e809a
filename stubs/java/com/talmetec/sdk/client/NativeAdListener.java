/* Stand-in for the client API of the talmetec ad SDK, whose library is not served: no ad is ever filled. */
package com.talmetec.sdk.client;

/** A native ad's events. */
public interface NativeAdListener {
    void onADExposed();

    void onADClicked();

    void onAdError(AdError error);
}
