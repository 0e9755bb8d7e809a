/*
 * Gives the device a lasting id. On the first call it makes a random UUID and saves it under
 * "uuid" in the private "device" preferences, and later calls read back the same text.
 */
package com.cynezo.xiuxiu;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's id for the reader's server: made once and kept in the preferences.
 */
public class DeviceUuidFactory {
    private final String uuid;

    private DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("uuid", null);
        // A null read means no id was saved yet. apply() writes in the background, while this
        // instance already holds the new id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", id).apply();
        }
        uuid = id;
    }

    public static DeviceUuidFactory get(Context context) {
        return new DeviceUuidFactory(context);
    }

    public String getUuid() {
        return uuid;
    }
}
