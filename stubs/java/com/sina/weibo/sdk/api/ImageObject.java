// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): plain sign-in and share stand-in written
// from the app's callers. Nothing talks to Weibo: requests end as they would on a device without the
// Weibo app.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject extends BaseMediaObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = jpeg(bitmap);
    }
}
