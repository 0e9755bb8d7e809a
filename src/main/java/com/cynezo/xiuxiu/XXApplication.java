/*
 * Keeps the running Application in a static field from onCreate and builds the signed-in user from
 * the "user" preferences at that point. It offers the "config" preferences and toasts through
 * static calls, all of which need onCreate to have run first.
 */
package com.cynezo.xiuxiu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.cynezo.xiuxiu.bean.AppUser;

/**
 * The novel reader's Application: the app-wide settings file ("config"), the signed-in user and
 * short messages (toast types 0 info, 1 success, 2 warning, 3 error).
 */
public class XXApplication extends Application {
    private static XXApplication application;
    private static AppUser appUser;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appUser = new AppUser(getSharedPreferences("user", Context.MODE_PRIVATE));
    }

    public static XXApplication getApplication() {
        return application;
    }

    public static AppUser getAppUser() {
        return appUser;
    }

    public static SharedPreferences getConfig() {
        return application.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void toast(int type, String message) {
        // A null or empty message shows nothing.
        if (message == null || message.isEmpty()) {
            return;
        }
        // Type 3 (error) stays on screen for the long duration, and every other type for the short
        // one.
        Toast.makeText(application, message, type == 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
