/*
 * Renders views into ARGB_8888 bitmaps and shrinks bitmaps either by pixel size or by encoded JPEG
 * size. Each method works on its own. Each returns a new bitmap, except the size-based shrink,
 * which hands back its input when it already fits.
 */
package com.torrerel.commonbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayOutputStream;

/**
 * 把 View 画成图片，以及图片缩放、压缩。
 */
public class BitmapUtils {

    /** 画出 View 当前的样子；未布局过（如刚 inflate 的）View 先按内容大小测量布局 */
    public static Bitmap captureView(View view) {
        // A zero width or height means the view has not been laid out yet. It is measured with
        // UNSPECIFIED specs, so it takes its content size, and then placed at the origin with that
        // size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects zero dimensions, so each side is raised to at least 1 pixel when
        // measuring still yields nothing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 画出 ScrollView 的全部内容（含滚出屏幕的部分） */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        // The height is the sum of the children's laid-out heights rather than the ScrollView's
        // visible height, which gives the content scrolled off screen room in the bitmap.
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent; filling it white first makes areas the
        // content does not paint come out white.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** 等比缩小到不超过 maxWidth × maxHeight */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Uses the tighter of the two ratios, capped at 1 so small bitmaps are never enlarged. For
        // example, 2000×1000 with limits 1080×1920 gives min(0.54, 1.92) = 0.54 and a 1080×540
        // result.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            // The same object comes back here, so the caller must not recycle the input while
            // still using the result.
            return bitmap;
        }
        // Casting truncates, and each side is kept at least 1 pixel for very thin bitmaps; true
        // turns on bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /** 逐步降低 JPEG 质量，直到不超过 maxKb（最低质量 10） */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps 100, 90, …, 10, so there are at most ten encodes. The limit is in bytes,
        // so maxKb 200 means 204800. The loop stops at quality 10 even if the output is still
        // larger.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            // reset empties the stream so each size check measures only the latest encode.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The result is decoded from the JPEG bytes, so it is a new bitmap that has lost alpha and
        // carries the compression artefacts.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
