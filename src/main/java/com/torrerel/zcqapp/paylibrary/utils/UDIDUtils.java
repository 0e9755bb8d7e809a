package com.torrerel.zcqapp.paylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torrerel.zcqapp.paylibrary.ui.PayKeyContants;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Per-install device id, cached in a static field and in SharedPreferences once computed.
 */
public class UDIDUtils {
    private static final String PREFS_FILE = "gank_device_id.xml";
    private static final String PREFS_DEVICE_ID = "gank_device_id";
    private static String uuid;

    public static String getUDID() {
        if (uuid == null) {
            if (uuid == null) {
                // PayKeyContants.mApplication must be set before the first call; mode 0 is
                // MODE_PRIVATE.
                final SharedPreferences prefs = PayKeyContants.mApplication.getSharedPreferences(PREFS_FILE, 0);
                final String id = prefs.getString(PREFS_DEVICE_ID, null);

                if (id != null) {
                    // Use the ids previously computed and stored in the prefs file
                    uuid = id;

                } else {

                    final String androidId = Settings.Secure.getString(PayKeyContants.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Use the Android ID unless it's broken, in which case fallback on deviceId,
                    // unless it's not available, then fallback on a random number which we store
                    // to a prefs file
                    try {
                        // An Android ID equal to this value falls back to the telephony device id,
                        // then to a random UUID.
                        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                            // A name-based (version 3) UUID, so the same Android ID always maps to
                            // the same id.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                        } else {
                            final String deviceId = ((TelephonyManager) PayKeyContants.mApplication.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                        }
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }

                    // Write the value out to the prefs file
                    prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
                }
            }
        }
        return uuid;
    }
}
