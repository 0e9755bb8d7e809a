/*
 * Sets up two image folders under the app's files, and saves, deletes and clears images in them.
 * init must run after AppContextUtils.init. saveBitmap and clearCache must run after init, since
 * they build on cacheDir.
 */
package com.torrerel.commonbase.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用的图片目录：IMAGE_DIR 存拍照、裁剪等图片，cacheDir 存分享等临时图片（可整体清除）。
 * 目录都在应用自己的（外部）文件目录下，{@link #init(String)} 在 Application 启动时调用。
 */
public class BitmapFileUtils {

    /** 以 "/" 结尾 */
    public static String IMAGE_DIR;
    /** 以 "/" 结尾 */
    public static String cacheDir;

    /** root 为空时用应用的外部文件目录（没有时用内部文件目录），否则用其下的 root 子目录 */
    public static void init(String root) {
        // Null until AppContextUtils.init has run.
        Context context = AppContextUtils.getContext();
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        if (root != null && !root.isEmpty()) {
            // With root "app" the folders become <files>/app/image/ and <files>/app/cache/. A null
            // or empty root uses <files> directly.
            base = new File(base, root);
        }
        IMAGE_DIR = new File(base, "image").getAbsolutePath() + "/";
        cacheDir = new File(base, "cache").getAbsolutePath() + "/";
        // The mkdirs results are ignored, so a folder that cannot be made shows up later as a
        // failed write.
        new File(IMAGE_DIR).mkdirs();
        new File(cacheDir).mkdirs();
    }

    /** 存为 cacheDir 下的 JPEG，返回路径；失败返回 null */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = new File(cacheDir);
        // Made again in case clearCache or anything else removed it.
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 100 is the highest JPEG quality; a false result from compress returns null.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** 删除目录及其中所有文件 */
    public static void deleteDir(File dir) {
        // listFiles returns null when dir is missing or not a folder, and then only dir.delete is
        // tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Children go first, because a folder is only deleted once it is empty.
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    /** 清空 cacheDir */
    public static void clearCache() {
        File dir = new File(cacheDir);
        deleteDir(dir);
        // Recreated so cacheDir exists for the next saveBitmap.
        dir.mkdirs();
    }
}
