/* Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union is not served): no ad is ever filled. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

/** An interstitial ad; loading answers "no ad". */
public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onNoAD(new AdError(5004, "no ad"));
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
