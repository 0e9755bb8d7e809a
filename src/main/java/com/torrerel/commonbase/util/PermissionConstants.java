/*
 * Groups runtime permissions by feature and checks whether every permission in a group is granted.
 */
package com.torrerel.commonbase.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 各功能需要的运行时权限组，以及是否都已授予。
 */
public class PermissionConstants {

    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    /**
     * This alias and the two below share the array object of the group they name, so
     * RECORD_AUDIO_PERMISSIONS == MICROPHONE, and a change to an element through one is seen
     * through the others.
     */
    public static final String[] RECORD_AUDIO_PERMISSIONS = MICROPHONE;
    public static final String[] RECORD_VIDEO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] VIDEO_RECORD = RECORD_VIDEO;
    public static final String[] RECORD_VIDEO_PERMISSIONS = RECORD_VIDEO;
    public static final String[] SDCARD_W = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns false at the first permission not granted, and true for an empty list. With
     * LOCATION, both fine and coarse must be granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
