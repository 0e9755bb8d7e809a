/*
 * Classifies the active connection through ConnectivityManager and reads the HTTP proxy from JVM
 * system properties.
 */
package com.torrerel.commonbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型与系统代理。
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    /** 0 无网络，1 移动网络，2 WiFi（及其他非计费网络） */
    @SuppressWarnings("deprecation")
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) AppContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Only TYPE_MOBILE is tested, so any other connected type, such as Ethernet, is reported
        // as TYPE_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? TYPE_MOBILE : TYPE_WIFI;
    }

    /** 系统设置的 HTTP 代理 "host:port"，没有时为 "" */
    public static String getProxyPath(Context context) {
        // For example, host "proxy" with port "8080" gives "proxy:8080", and a host with no port
        // gives just the host.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host == null || host.isEmpty()) {
            return "";
        }
        return port == null || port.isEmpty() ? host : host + ":" + port;
    }
}
