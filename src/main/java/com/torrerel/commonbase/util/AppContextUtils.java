/*
 * Keeps one app-wide Context for static helpers, set by init.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

/**
 * 保存 Application 的 Context，供不持有页面的工具类（Toast、网络状态、屏幕尺寸等）使用。
 */
public class AppContextUtils {

    private static Context context;

    public static void init(Context ctx) {
        // Storing the application context keeps a passed Activity from being held; ctx itself is
        // used only when that is null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
