package com.cynezo.xiuxiu.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.cynezo.xiuxiu.XXApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's facts for an ad request: app version, brand, model, system, screen, ids, network
 * and operator. An id that the system does not give (IMEI, MAC) is "".
 */
public class DeviceInfoUtils {

    private static Context app() {
        return XXApplication.getApplication();
    }

    public static String getAppVersion() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth() {
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenPixelRatio() {
        return app().getResources().getDisplayMetrics().density;
    }

    /** Not given to apps since Android 10. */
    public static String getImei() {
        return "";
    }

    /** Not given to apps since Android 6. */
    public static String getMac() {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The first address of the device that is not the loopback, else the loopback. */
    public static InetAddress getLocalIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            // No interfaces to read: the loopback stands.
        }
        return InetAddress.getLoopbackAddress();
    }

    /** 0 unknown, 1 Wi-Fi, 2 mobile. */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom. */
    public static int getOperatorType() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null || operator.length() < 5) {
            return 0;
        }
        switch (operator.substring(3)) {
            case "00": case "02": case "07":
                return 1;
            case "01": case "06":
                return 2;
            case "03": case "05": case "11":
                return 3;
            default:
                return 0;
        }
    }

    /** The id of the GSM cell the device is in, or 0. */
    @SuppressLint("MissingPermission")
    public static int getCellId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Object location = tm == null ? null : tm.getCellLocation();
            return location instanceof GsmCellLocation ? ((GsmCellLocation) location).getCid() : 0;
        } catch (SecurityException e) {
            return 0;
        }
    }
}
