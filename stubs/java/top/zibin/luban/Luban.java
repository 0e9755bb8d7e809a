// Small replacement of Luban 1.1.x (not served): compresses image files on a background thread. An image larger
// than ignoreBy kilobytes is decoded at a power-of-two scale that keeps its long side above 1280 pixels, turned
// upright by its EXIF orientation and written as a JPEG (quality 60) into the target directory; a smaller one
// is handed back as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int LONG_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int leastCompressSize = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    /** Files of at most this many kilobytes are not compressed. */
    public Luban ignoreBy(int size) {
        leastCompressSize = size;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        for (final File file : files) {
            if (listener != null) {
                // Called on the caller's thread before the file's thread starts, unlike Luban,
                // which posts onStart to the main thread from its worker.
                listener.onStart();
            }
            // One thread per file, so files compress together and results may arrive in any order,
            // unlike Luban, which runs them in turn on AsyncTask's serial executor.
            new Thread(() -> {
                try {
                    final File result = compress(file);
                    main.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    main.post(() -> {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    });
                }
            }, "Luban").start();
        }
    }

    private File compress(File source) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no image at " + source);
        }
        if (source.length() <= leastCompressSize * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= LONG_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        int degrees = new ExifInterface(source.getAbsolutePath()).getRotationDegrees();
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        }
        return out;
    }
}
