/*
 * Single-instance enum that keeps the crash-reporting app key as a private constant.
 */
package com.cynezo.xiuxiu.common.manager;

/**
 * 崩溃分析来自于腾讯Bugly
 */
public enum BuglyManager {
    INSTANCE;

    private static final String BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY";
}
