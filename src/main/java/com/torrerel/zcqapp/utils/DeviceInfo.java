package com.torrerel.zcqapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.torrerel.zcqapp.base.ZcqApplication;

import java.util.UUID;

/**
 * The device's stable id, sent with every request: the system's ANDROID_ID, or else a random id
 * made once and kept in the app's preferences.
 */
public class DeviceInfo {

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        Context context = ZcqApplication.instance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }
}
