/*
 * Glide bitmap transformation that redraws an image with rounded corners whose radius is given in
 * dp. The radius is turned into pixels once, in the constructor. Each transform call paints the
 * source through a shader into a bitmap of the same size, taken from Glide's pool or newly made
 * when the pool has none.
 */
package com.torrerel.zcqapp.base.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {
    public RoundedCornersTransform(Context context){
        this(context, 4);
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    public RoundedCornersTransform(Context context, int radiusDP){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density, so 4 dp at density 3 gives a 12 px radius.
        cornerRadius = radiusDP * scale;
    }

    private float cornerRadius;

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The result keeps the source's own size; the requested output size is not used.
        Bitmap finalBitmap = pool.get(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == finalBitmap){
            finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(finalBitmap);
        final Paint paint = new Paint();
        // The CLAMP shader paints the source pixels only where the rounded rectangle is filled,
        // which cuts off the corners.
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return finalBitmap;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }
}
