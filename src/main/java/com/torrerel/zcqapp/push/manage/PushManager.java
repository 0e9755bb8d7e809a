package com.torrerel.zcqapp.push.manage;

import cn.jpush.android.api.JPushInterface;

import com.torrerel.zcqapp.base.ZcqApplication;

/**
 * Settings of this device's push registration.
 */
public class PushManager {

    private static int sequence;

    /** Sets the alias that pushes can be addressed to; an empty alias addresses none. */
    public static void setAlias(String alias) {
        JPushInterface.setAlias(ZcqApplication.instance(), ++sequence, alias);
    }
}
