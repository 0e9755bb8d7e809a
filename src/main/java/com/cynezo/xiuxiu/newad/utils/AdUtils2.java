package com.cynezo.xiuxiu.newad.utils;

import android.content.Context;

/**
 * The file provider's authority, under which downloaded ad apps are handed to the installer.
 */
public class AdUtils2 {

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
