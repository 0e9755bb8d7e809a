package com.cynezo.xiuxiu.newad.base;

/**
 * Given to an ad view of the reader or a feed, to hear from it when its load ends.
 */
public interface OnReadAdLoadEndListener {
}
