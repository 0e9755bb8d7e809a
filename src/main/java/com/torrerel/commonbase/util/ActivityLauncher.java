/*
 * Opens an in-app screen by class name. start builds an explicit intent and copies each value of
 * the JSON parameters into its extras with the matching type. It then starts the screen, logging
 * instead of throwing when the JSON or the screen is missing.
 */
package com.torrerel.commonbase.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 按类名打开应用内的页面（H5、Flutter、运营位配置的跳转）。parameters 为 JSON 对象文字，
 * 各字段按值的类型放入 Intent 的 extras；以 "." 开头的类名补上应用包名。
 */
public class ActivityLauncher {

    private static final String TAG = "ActivityLauncher";

    public static void start(Context context, String className, String parameters) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Intent intent = new Intent();
        // A leading dot adds the app's package: in package a.b, .web.H5Activity becomes
        // a.b.web.H5Activity.
        intent.setClassName(context, className.startsWith(".") ? context.getPackageName() + className : className);
        if (!TextUtils.isEmpty(parameters)) {
            try {
                JSONObject json = new JSONObject(parameters);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // org.json gives Integer for whole numbers that fit an int, Long for larger
                    // ones and Double for decimals. So {"id":5,"rate":1.5} yields an int extra and
                    // a double extra.
                    Object value = json.get(key);
                    if (value instanceof Integer) {
                        intent.putExtra(key, (int) (Integer) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (long) (Long) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(key, (double) (Double) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (boolean) (Boolean) value);
                    } else if (value != JSONObject.NULL) {
                        intent.putExtra(key, value.toString());
                    }
                }
            } catch (JSONException e) {
                // Parameters that do not parse still open the screen, only without extras.
                Log.w(TAG, "parameters are not a JSON object: " + parameters);
            }
        }
        if (!(context instanceof Activity)) {
            // Starting from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no page " + className);
        }
    }
}
