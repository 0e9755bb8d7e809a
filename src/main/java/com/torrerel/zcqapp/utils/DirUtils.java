package com.torrerel.zcqapp.utils;

import java.io.File;

/**
 * Folder helpers for the app's storage paths.
 */
public class DirUtils {

    /**
     * Makes the folder and its missing parents; returns whether it exists afterwards.
     */
    public static boolean createDir(String path) {
        if (path == null || path.isEmpty()) return false;
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
