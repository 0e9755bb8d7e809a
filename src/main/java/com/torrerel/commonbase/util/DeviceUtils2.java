/*
 * Opens this app's system details screen and hides the soft keyboard of an activity window.
 */
package com.torrerel.commonbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统设置页与软键盘。
 */
public class DeviceUtils2 {

    /** 打开本应用的系统详情设置页（权限等） */
    public static void openAppDetailSettings(Context context) {
        // The data URI is "package:" followed by this app's package name, which points the
        // settings screen at this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires NEW_TASK, or the platform
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 收起页面上的软键盘 */
    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            // Only an activity has a window to take a token from; other contexts do nothing.
            return;
        }
        View focus = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding by the decor view's token closes the keyboard whichever field in that window
        // holds focus.
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
