package com.torrerel.zcqapp.push.register;

import android.os.Build;

/**
 * Which vendor's push channel this device has, by its maker.
 */
public class PushChannelUtils {

    public static boolean isXiaomi() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }
}
