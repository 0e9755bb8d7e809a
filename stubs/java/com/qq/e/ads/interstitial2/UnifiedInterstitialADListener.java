/* Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union is not served): no ad is ever filled. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/** An interstitial ad's events. */
public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
