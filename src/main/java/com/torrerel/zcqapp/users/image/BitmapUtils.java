/*
 * Decodes image files at reduced size, turns them upright by their EXIF orientation and writes
 * them as JPEG, and also downloads images over HTTP and saves them. compressAndSave runs
 * loadSampledBitmap, readExifRotation and rotateBitmap in that order before writing. The two url
 * savers go through downloadBitmap, which blocks the calling thread. No state is kept.
 */
package com.torrerel.zcqapp.users.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torrerel.commonbase.util.ThreadUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.imagepicker.util.ImageSaveUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /**
     * 加载压缩后的图片
     *
     * @param path
     * @return
     */
    public static Bitmap loadSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null, using no pixel memory.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A 3000x4000 photo gives min(round(4000/800), round(3000/480)) = min(5, 6) = 5, about
        // 600x800; the decoder may round this down to a power of two.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);// 480 800 是要压缩到的宽度和高度
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * 计算inSampleSize，用于压缩图片
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的宽度
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            // 计算出实际宽度和目标宽度的比率
            int widthRatio = Math.round((float) height / (float) reqHeight);
            int heightRatio = Math.round((float) width / (float) reqWidth);
            // Rounding can give 0: 481x300 against 480x800 gives min(0, 1) = 0, which the decoder
            // treats as 1.
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    /**
     * 压缩图片，按 EXIF 方向旋转后保存
     *
     * @param fromImagePath 要处理的图片的路径
     * @param toPath        图片保存的路径
     * @param quality       JPEG 压缩质量
     * @return 返回一个图片路径
     */
    public static String compressAndSave(String fromImagePath, String toPath, int quality) {

        Bitmap src_bm = BitmapUtils.loadSampledBitmap(fromImagePath);
        int rotateAmt = readExifRotation(fromImagePath);
        // Rotation 0 skips rotateBitmap, which would otherwise copy the whole bitmap.
        if (rotateAmt != 0) {
            src_bm = BitmapUtils.rotateBitmap(src_bm, rotateAmt);
        }

        File outputFile = new File(toPath);
        try {
            // A new target gets its parent folders; an existing one is deleted so the JPEG
            // replaces it.
            if (!outputFile.exists()) {
                File parentDir = outputFile.getParentFile();
                parentDir.mkdirs();
            } else {
                outputFile.delete();
            }
            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                src_bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any Exception lands here, including one from a null bitmap, and the partly written
            // file is removed.
            outputFile.delete();
        }

        // A failed write (an unreadable source gives no bitmap) leaves no file at the returned path.
        return outputFile.getPath();
    }

    /**
     * Only the three pure rotation tags map to 90, 180 or 270 degrees; normal, mirrored or missing
     * orientations and an unreadable file give 0.
     */
    public static int readExifRotation(String path) {
        int rot = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotate = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rot = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rot = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rot = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rot;
    }

    /**
     * createBitmap fits the rotated image into a new bitmap, so 90 or 270 swaps the sides (600x800
     * becomes 800x600); null comes back as null.
     */
    public static Bitmap rotateBitmap(Bitmap originalImage, int rotation) {
        if (originalImage != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(),
                    matrix, true);
        }
        return originalImage;
    }

    /**
     * An empty or null url shows a toast and returns "" with no network call; otherwise the
     * downloaded bitmap, null on failure, goes to ImageSaveUtil.saveBitmap.
     */
    public static String saveUrlImage(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().setText("地址出错啦!").show();
            return "";
        }
        Bitmap bitmap = BitmapUtils.downloadBitmap(url);
        return ImageSaveUtil.saveBitmap(ZcqApplication.instance(), bitmap);
    }

    public static String saveUrlImageToAlbum(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().setText("地址出错啦!").show();
            return "";
        }
        Bitmap bitmap = BitmapUtils.downloadBitmap(url);
        return BitmapUtils.saveBitmapToAlbum(ZcqApplication.instance(), bitmap);
    }

    private static Bitmap downloadBitmap(final String src) {
        Bitmap bitmap = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(src);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            // An HTTP error status, a bad URL or undecodable data all leave bitmap null.
            InputStream inputStream = httpURLConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String saveBitmapToAlbum(Context context, Bitmap bitmap) {
        File appDir = new File(context.getExternalFilesDir(null), "zcq");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names come from the current time; two saves in the same millisecond get the same name,
        // and the second overwrites the first.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Registers the file in the shared image collection under fileName; the returned entry
            // is discarded.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        return file.getPath();

    }
}
