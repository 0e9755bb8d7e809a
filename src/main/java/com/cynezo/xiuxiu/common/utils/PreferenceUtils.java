package com.cynezo.xiuxiu.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynezo.xiuxiu.XXApplication;

/**
 * Shared preferences by file name or by handle, and the app-wide settings kept in the "app" file:
 * the ad interval, the update prompt's count and first showing, the screen width.
 */
public class PreferenceUtils {

    public static SharedPreferences of(String name) {
        return XXApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(String name, String key, Object value) {
        put(of(name), key, value);
    }

    /** Stores the value under its own type: Integer, Long, Float, Boolean, else as text. */
    public static void put(SharedPreferences pref, String key, Object value) {
        SharedPreferences.Editor editor = pref.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static int getInt(SharedPreferences pref, String key) {
        return pref.getInt(key, 0);
    }

    public static void remove(String name, String key) {
        of(name).edit().remove(key).apply();
    }

    public static void clear(SharedPreferences pref) {
        pref.edit().clear().apply();
    }

    /** Rows between two ads in lists; 0 when the server set none. */
    public static int getAdInterval() {
        return of("app").getInt("adInterval", 0);
    }

    public static int getTipTimes() {
        return of("app").getInt("tipTimes", 0);
    }

    public static void setTipTimes(int times) {
        put("app", "tipTimes", times);
    }

    public static long getFirstShowTime() {
        return of("app").getLong("firstShowTime", 0);
    }

    public static void setFirstShowTime(long time) {
        put("app", "firstShowTime", time);
    }

    public static void setTipShown(boolean shown) {
        put("app", "tipShown", shown);
    }

    public static int getScreenWidth() {
        return of("app").getInt("screenWidth", ScreenUtils.getScreenWidth(XXApplication.getApplication()));
    }
}
