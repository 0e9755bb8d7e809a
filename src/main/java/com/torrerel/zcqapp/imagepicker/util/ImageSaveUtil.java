package com.torrerel.zcqapp.imagepicker.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torrerel.zcqapp.users.image.ImageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG in the app's image folder and lets the media scanner list it.
 */
public class ImageSaveUtil {

    /**
     * The saved file's path, or "" when there is no picture or it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return "";
        File file = new File(ImageDirs.getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return "";
        } catch (IOException e) {
            return "";
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
