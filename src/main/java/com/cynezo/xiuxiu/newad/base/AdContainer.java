package com.cynezo.xiuxiu.newad.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * An ad slot's view (an interstitial or a gift icon) that shows its platform's next ad.
 */
public interface AdContainer {
    View getRealView();

    void showAd();

    /** Takes the ad's view off the screen. */
    default void close() {
        View view = getRealView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
