/* Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union is not served): no ad is ever filled. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

/** A native ad's events. */
public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError adError);

    void onADStatusChanged();
}
