package com.cynezo.xiuxiu.common.pull2refresh.support.impl;

import android.view.View;

/**
 * Told when a pullable view scrolls, with the new and old offsets.
 */
public interface OnScrollListener {
    void onScroll(View view, int l, int t, int oldl, int oldt);
}
