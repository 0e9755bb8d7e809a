package com.cynezo.xiuxiu.newad.base;

import android.view.View;

/**
 * An ad that sits among the rows of a feed.
 */
public interface AdFeedContainer {
    View getRealView();

    void setOnReadAdLoadEnd(OnReadAdLoadEndListener listener);
}
