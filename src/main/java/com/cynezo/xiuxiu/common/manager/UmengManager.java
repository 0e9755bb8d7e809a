/*
 * Single-instance enum that keeps an analytics app key and a message secret, and exposes init,
 * taking the Application, and onEvent, taking a context and an event name.
 */
package com.cynezo.xiuxiu.common.manager;

import android.app.Application;
import android.content.Context;

/**
 * 行为统计友盟，用户情况统计
 */
public enum UmengManager {
    INSTANCE;

    private static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UM_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public void init(final Application application) {

    }

    public void onEvent(Context context, String event) {
    }
}
