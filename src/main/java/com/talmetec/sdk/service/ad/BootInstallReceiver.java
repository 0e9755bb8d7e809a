/*
 * Listens for app install, removal and replace broadcasts through one receiver, kept in a static
 * field by register. On an install broadcast it passes the broadcast's data string to an
 * InstallNotifier task run by TaskExecutor. Removals and the custom ACTION_OPEN are only logged.
 * The two PackageManager helpers look up an app's icon or label and return null when the package
 * is not found.
 */
package com.talmetec.sdk.service.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.talmetec.sdk.common.log.Logger;
import com.talmetec.sdk.common.runtime.executor.TaskExecutor;

public class BootInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_OPEN = "action_open";
    int requestCode = 0;
    static BootInstallReceiver receiver = null;

    // Registers a single receiver instance for package install/remove/replace broadcasts
    static public void register(Context $context) {
        try {
            // The static field makes repeat calls do nothing, so the receiver is registered at
            // most once per process.
            if (receiver == null) {
                receiver = new BootInstallReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                filter.addAction("android.intent.action.PACKAGE_REPLACED");
                // Package broadcasts carry "package:" URI data, and an intent with data only
                // matches a filter that declares its scheme; without this line nothing would be
                // received.
                filter.addDataScheme("package");
                $context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.forcePrint("BootInstallReceiver", "收到消息:  [" + action + "] ");
        if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
            // getDataString returns the whole URI, e.g. "package:com.example.app", not a bare
            // package name.
            String pkgName = intent.getDataString();
            Logger.forcePrint("BootInstallReceiver", "安装了:  [" + pkgName + "] 包名的程序");
            onPackageInstalled(context, pkgName);
        }
        if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
            Logger.forcePrint("BootInstallReceiver", "卸载了:  [" + intent.getDataString() + "] 包名的程序");
        }
        // ACTION_OPEN is not in the filter built by register; this branch also needs the intent to
        // carry extras, or getExtras() returns null.
        if (ACTION_OPEN.equals(action)) {
            Logger.forcePrint("BootInstallReceiver", "模拟打开应用:" + intent.getExtras().getString("packageName"));
        }
    }

    private void onPackageInstalled(final Context context, String packageName) {
        // Each install gets the next request code from this instance (0, 1, 2, ...), so tasks
        // queued by the same receiver use different codes.
        TaskExecutor.execute(context, requestCode++, new InstallNotifier(this, context,packageName));
    }

    /**
     * Returns null if the package is not installed; the exception is printed, not thrown.
     */
    private Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable appIcon = null;
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appIcon = pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    /**
     * Same lookup as getAppIcon, but returns the label as a String, or null when the package is
     * missing.
     */
    private String getAppLabel(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String appLabel = null;
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appLabel = pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }


}
