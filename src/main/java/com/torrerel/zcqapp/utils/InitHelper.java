package com.torrerel.zcqapp.utils;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Starts the Sensors analytics SDK, whose shared instance the app uses for log-in, anonymous ids
 * and view ids. Its server address is blanked, so nothing is uploaded.
 */
public class InitHelper {

    private static final InitHelper INSTANCE = new InitHelper();

    public static InitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        SAConfigOptions options = new SAConfigOptions("");
        options.enableLog(false);
        SensorsDataAPI.startWithConfigOptions(application, options);
    }
}
