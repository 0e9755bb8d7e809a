/*
 * A broadcast receiver that, between register and unregister on the same context, logs "connected"
 * or "disconnected" at info level on each connectivity change.
 */
package com.cynezo.xiuxiu.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Watches connectivity changes while registered and logs whether the network is up.
 */
public class NetworkMonitor extends BroadcastReceiver {

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Must follow register on the same context, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        Log.i("NetworkMonitor", info != null && info.isConnected() ? "connected" : "disconnected");
    }
}
