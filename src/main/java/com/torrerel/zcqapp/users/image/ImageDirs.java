/*
 * Builds the image folder path under external storage's Android/data/com.torrerel.zcqapp/image/
 * and creates that folder on demand. getImageDir reruns initPaths on every call, so the static
 * fields hold the latest computed values.
 */
package com.torrerel.zcqapp.users.image;

import android.os.Environment;

import java.io.File;

public class ImageDirs {

    private static String appDir;
    private static String imageDir;
    private static File storageDir;

    /**
     * 初始化路径
     */
    public static void initPaths() {
        storageDir = Environment.getExternalStorageDirectory();
        appDir = storageDir.getPath() + "/Android/data/com.torrerel.zcqapp";
        imageDir = appDir + "/image/";
    }

    /**
     * 获取图片路径，并判断该路径文件夹是否存在，不存在则创建
     *
     * @return file
     */
    public static File getImageDir() {
        initPaths();
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
