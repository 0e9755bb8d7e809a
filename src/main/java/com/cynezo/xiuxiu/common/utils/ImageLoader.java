package com.cynezo.xiuxiu.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture (a URL or a drawable id) into an image view with Glide; an empty URL shows the
 * placeholder.
 */
public class ImageLoader {

    public static void load(Context context, Object source, ImageView view) {
        if (view == null || source == null || "".equals(source)) {
            return;
        }
        Glide.with(context).load(source).into(view);
    }

    public static void load(Context context, String url, int placeholder, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
