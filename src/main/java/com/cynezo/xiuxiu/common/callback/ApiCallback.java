package com.cynezo.xiuxiu.common.callback;

/**
 * A callback of the loads that only warm the cache (the home data); callers may pass none.
 */
public interface ApiCallback extends JsonCallback {
}
