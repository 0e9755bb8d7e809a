package com.torrerel.zcqapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Dials numbers. Without the call permission it is asked for with request code 33, which the
 * screens answer in onRequestPermissionsResult.
 */
public class PhoneCallHelper {

    private static final int REQUEST_CALL_PHONE = 33;

    private static final PhoneCallHelper INSTANCE = new PhoneCallHelper();

    public static PhoneCallHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True when the app may place calls; otherwise the permission is requested and false returned.
     */
    public boolean checkCallPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        return false;
    }

    /**
     * Calls the number right away; with the permission missing the dialler opens with it instead.
     */
    public void callPhone(Activity activity, String number) {
        Uri uri = Uri.parse("tel:" + number);
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
