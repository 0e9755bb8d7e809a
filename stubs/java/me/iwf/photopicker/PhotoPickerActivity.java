// Small replacement of PhotoPicker 0.9.x (not served): hands the choosing to the system's image picker (offering the camera
// too when asked), copies the chosen images into the app's cache, optionally crops the first to a ratio, and
// returns their file paths, after as many of the already selected ones as the photo count leaves room for.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.utils.ImageCaptureManager;

public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final int MAX_CROP_SIDE = 2048;

    private ImageCaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureManager = new ImageCaptureManager(this);
        captureManager.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(buildPickIntent(), REQUEST_PICK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private int maxCount() {
        return Math.max(1, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT));
    }

    private Intent buildPickIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (!getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp", "image/heic", "image/heif"});
        }
        if (maxCount() > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, "选择图片");
        if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true)) {
            try {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureManager.dispatchTakePictureIntent()});
            } catch (IOException | IllegalArgumentException noCameraFile) {
                // Without a file for the camera to write, only the picker is offered.
            }
        }
        return chooser;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> picked = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addCopy(picked, clipData.getItemAt(i).getUri(), i);
            }
        } else if (data != null && data.getData() != null) {
            addCopy(picked, data.getData(), 0);
        } else {
            String photoPath = captureManager.getCurrentPhotoPath();
            if (photoPath != null && new File(photoPath).length() > 0) {
                captureManager.galleryAddPic();
                picked.add(photoPath);
            }
        }
        int maxCount = maxCount();
        // Picks beyond the photo count are dropped from the end without any notice. PhotoPicker's
        // own grid instead stops the user from ticking more than the limit.
        while (picked.size() > maxCount) {
            picked.remove(picked.size() - 1);
        }
        if (!picked.isEmpty() && getIntent().getBooleanExtra(PhotoPicker.EXTRA_CROP, false)) {
            picked.set(0, crop(picked.get(0), getIntent().getStringExtra(PhotoPicker.EXTRA_CROP_RATIO)));
        }
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> original = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        if (original != null) {
            // The earlier photos are always kept, in their order, ahead of the new picks. In
            // PhotoPicker they start ticked in the grid, and the user can untick them there.
            for (int i = 0; i < original.size() && result.size() < maxCount - picked.size(); i++) {
                result.add(original.get(i));
            }
        }
        result.addAll(picked);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, result));
        finish();
    }

    private void addCopy(ArrayList<String> paths, Uri uri, int index) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File out = new File(cacheDir(), System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            paths.add(out.getAbsolutePath());
        } catch (IOException | SecurityException e) {
            out.delete();
        }
    }

    private File cacheDir() {
        File dir = new File(getCacheDir(), "photopicker");
        dir.mkdirs();
        return dir;
    }

    /** Cuts the largest centred part of the image with the "width:height" ratio; unchanged when it cannot. */
    private String crop(String path, String ratio) {
        String[] parts = ratio == null ? new String[0] : ratio.split(":");
        if (parts.length != 2) {
            return path;
        }
        float rw;
        float rh;
        try {
            rw = Float.parseFloat(parts[0]);
            rh = Float.parseFloat(parts[1]);
        } catch (NumberFormatException e) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_CROP_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null || rw <= 0 || rh <= 0) {
            return path;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (width * rh > height * rw) {
            width = Math.round(height * rw / rh);
        } else {
            height = Math.round(width * rh / rw);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        File out = new File(cacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
