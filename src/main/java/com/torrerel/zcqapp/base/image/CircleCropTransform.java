package com.torrerel.zcqapp.base.image;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Glide transformation that crops a bitmap to the circle inscribed in the target size; used for
 * CircleImageView targets.
 */
public class CircleCropTransform extends CircleCrop {

    public CircleCropTransform(Context context) {
        super();
    }
}
