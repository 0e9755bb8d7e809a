/*
 * Single-instance enum that keeps a tracking app key and a message secret as constants, and
 * exposes an init method taking the Application.
 */
package com.cynezo.xiuxiu.common.manager;

import android.app.Application;

/**
 * 行为统计
 */
public enum TrackingManager {
    INSTANCE;
    private static final String Tracking_APP_KEY = "YOUR_TRACKING_APP_KEY";
    private static final String UM_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public void init(final Application application) {

    }
}
