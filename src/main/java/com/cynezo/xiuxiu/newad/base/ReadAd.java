package com.cynezo.xiuxiu.newad.base;

import android.view.View;

/**
 * An ad shown between the reader's pages; showAd shows its platform's next ad.
 */
public interface ReadAd {
    View getRealView();

    void setOnReadAdLoadEnd(OnReadAdLoadEndListener listener);

    void showNextAd();

    default void showAd() {
        showNextAd();
    }
}
