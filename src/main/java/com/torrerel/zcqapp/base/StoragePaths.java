/*
 * Gives the app's storage folders: a "zcq" folder on external storage, a "pdconfig" folder under
 * the app's files dir, and the app cache dir. Loading the class requires the application instance,
 * and each path getter asks DirUtils to create its folder before returning it.
 */
package com.torrerel.zcqapp.base;

import android.os.Environment;

import com.torrerel.zcqapp.utils.DirUtils;

import java.io.File;

public class StoragePaths {
    //App 存储位置统一配置
    public static final String externalDir;

    static {
        externalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zcq";
    }
    private static final String internalDir = ZcqApplication.instance().getFilesDir().getAbsolutePath() + "/pdconfig";

    public static String getCacheDirPath() {
        File cacheDir = ZcqApplication.instance().getCacheDir();
        // If the cache dir is null or cannot be created, the external "zcq" folder is returned
        // instead.
        if (cacheDir == null) {
            return getExternalDirPath();
        }

        if (cacheDir.exists() || cacheDir.mkdirs()) {
            return cacheDir.getPath();
        } else {
            return getExternalDirPath();
        }
    }

    public static String getExternalDirPath() {
        DirUtils.createDir(externalDir);
        return externalDir;
    }

    public static String getInternalDirPath() {
        // ObjectCache builds its file paths from this folder.
        DirUtils.createDir(internalDir);
        return internalDir;
    }
}
