/*
 * Forwards permission checks to PermissionConstants and exposes its calendar permission array
 * under this class as well.
 */
package com.torrerel.commonbase.util;

import android.content.Context;

/**
 * 同 {@link PermissionConstants} 的权限判断。
 */
public class PermissionUtils {

    public static final String[] CALENDAR_PERMISSIONS = PermissionConstants.CALENDAR;

    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionConstants.hasPermissions(context, permissions);
    }
}
