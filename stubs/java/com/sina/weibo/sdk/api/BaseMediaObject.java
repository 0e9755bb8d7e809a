// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): plain sign-in and share stand-in written
// from the app's callers. Nothing talks to Weibo: requests end as they would on a device without the
// Weibo app.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    /** Keeps the picture as JPEG bytes; null clears it. */
    public void setThumbImage(Bitmap bitmap) {
        thumbData = jpeg(bitmap);
    }

    static byte[] jpeg(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
