/*
 * Tells image files by the text after the last dot, compared without case against a fixed list, so
 * "a.PNG" matches; a path without a dot is never an image.
 */
package com.torrerel.zcqapp.utils;

import java.util.Locale;

/**
 * File kinds told by the file name's extension.
 */
public class FileTypeUtils {

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};

    public static boolean isImage(String path) {
        if (path == null) return false;
        int dot = path.lastIndexOf('.');
        if (dot < 0) return false;
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : IMAGE_EXTENSIONS) {
            if (e.equals(ext)) return true;
        }
        return false;
    }
}
