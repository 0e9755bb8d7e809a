/*
 * Wraps Glide calls that put images from drawable resources, URLs and local files into image
 * views, or hand a decoded bitmap to a callback. The URL and file loaders take a request manager
 * from the given context or fragment, falling back to the application. They then build options
 * with a grey default as error and placeholder and choose a shape from the view's class, so circle
 * or rounded views get their own transform and others are center-cropped. When the source string
 * is empty they load a fallback drawable instead. The short overloads all funnel into these few
 * builders with null or zero arguments.
 */
package com.torrerel.zcqapp.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.torrerel.commonbase.ActivityStack;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.CircleImageView;
import com.torrerel.zcqapp.base.widget.RoundImageView;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.io.File;

public class ImageLoader2 {
    /**
     * 设置 res/drawable 中的图片到 ImageView 中
     */
    public static void loadResource(Context context, int id, ImageView view){
        // Both listener methods return false, so Glide still sets the image or the error drawable
        // itself; the listener only observes.
        Glide
                .with(context)
                .load(id)
                .listener(new RequestListener() {
                    @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                          Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override public boolean onResourceReady(Object resource, Object model, Target target,
                                                             DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(view);
    }

    public static void loadUrl(ImageView view, String url) {
        // A null context lets the full overload choose the top activity or the application, and an
        // errorId of 0 means the grey default.
        loadUrl(null, view, url, 0);
    }

    public static void loadUrl(Context context, ImageView view, String url) {
        loadUrl(context, view, url, 0);
    }

    public static void loadUrl(ImageView view, String url, int errorId) {
        loadUrl(null, view, url, errorId);
    }


    /**
     * Only the first transformation is used. The request manager comes from the given context,
     * else the activity on top of the stack, else the application, so a call with no context still
     * loads.
     */
    public static void loadUrl(Context context, ImageView view, String url, int errorId, Transformation<Bitmap>... transformations) {
        try {
            RequestManager requestManager;
            if (context != null)
                requestManager =Glide.with(context);
            else if (ActivityStack.getTopActivity()!= null)
                requestManager = Glide.with(ActivityStack.getTopActivity());
            else
                requestManager = Glide.with(ZcqApplication.instance());
            RequestOptions requestOptions = new RequestOptions();
            // errorId doubles as the placeholder; 0 selects the grey drawable for both.
            if (errorId == 0) {
                requestOptions.error(R.drawable.master_bg_grey).placeholder(R.drawable.master_bg_grey);
            } else {
                requestOptions.error(errorId).placeholder(errorId);
            }
            if (transformations!= null && transformations.length > 0)
                requestOptions.optionalTransform(transformations[0]);
            // A CircleImageView gets the circle crop. Otherwise a passed transformation is paired
            // with a center crop that runs first, and with none the image is only center-cropped.
            if (view instanceof CircleImageView) {
                CircleCropTransform transform = new CircleCropTransform(ZcqApplication.instance());
                requestOptions.transform(transform);
            }else if (transformations!= null && transformations.length > 0) {
                requestOptions.optionalTransform(new MultiTransformation<>(new CenterCrop(), transformations[0]));
            }else {
                requestOptions.centerCrop();
            }

            // An empty or null url loads the error drawable straight from resources, so the view
            // still shows the default.
            if (TextUtils.isEmpty(url))
                requestManager.load(errorId==0?R.drawable.master_bg_grey:errorId).apply(requestOptions).into(view);
            else
                requestManager.load(url).apply(requestOptions).into(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads url with its corners rounded by radius dp, the grey default while it loads or fails.
     */
    public static void loadRoundImage(ImageView view, String url, int radius) {
        // The value from DensityUtils.dp2px goes to Glide's RoundedCorners, whose radius is in
        // pixels.
        loadUrl(null, view, url, 0, new RoundedCorners(DensityUtils.dp2px(radius)));
    }

    /**
     * The promotion blocks' images: rounded like {@link #loadRoundImage}.
     */
    public static void loadImage(ImageView view, String url, int radius) {
        loadRoundImage(view, url, radius);
    }

    public static void loadUrlWithPlaceholder(ImageView view, String url, int placeholderId) {
        loadUrlWithOptions(view, url, 0, placeholderId);
    }

    private static void loadUrlWithOptions(ImageView view, String url, int errorId, int placeholderId, Transformation<Bitmap>... transformations) {
        loadUrlFromLifecycle(null, view, url, errorId, placeholderId, transformations);
    }

    /**
     * Ties the request to the fragment's lifecycle when one is given, else to the application.
     * Here the error image is always the grey drawable, and a non-zero errorId serves only as the
     * placeholder. A RoundImageView gets the 4 dp rounded-corner transform and other views a
     * center crop; an empty url loads errorId or the grey drawable directly.
     */
    public static void loadUrlFromLifecycle(BaseFragment fragment, ImageView view, String url, int errorId, int placeholderId, Transformation<Bitmap>... transformations) {
        RequestManager requestManager;
        if (fragment != null)
            requestManager = Glide.with(fragment);
        else
            requestManager = Glide.with(ZcqApplication.instance());

        RequestOptions requestOptions = new RequestOptions();
        if (errorId == 0) {
            requestOptions.error(R.drawable.master_bg_grey).placeholder(R.drawable.master_bg_grey);
        } else {
            requestOptions.error(R.drawable.master_bg_grey).placeholder(errorId);
        }
        if (transformations!= null && transformations.length > 0)
            requestOptions.optionalTransform(transformations[0]);
        if (view instanceof RoundImageView) {
            RoundedCornersTransform transform = new RoundedCornersTransform(ZcqApplication.instance());
            requestOptions.transform(transform);
        } else {
            requestOptions.centerCrop();
        }
        if (TextUtils.isEmpty(url))
            requestManager.load(errorId == 0 ? R.drawable.master_bg_grey : errorId).apply(requestOptions).into(view);
        else
            requestManager.load(url).apply(requestOptions).into(view);
    }

    public static void loadUrlDefault(ImageView view, String filePath) {
        // A null context and a placeholder of 0 give an application-scoped request with the grey
        // default.
        loadFile(null, view, filePath, 0);
    }

    /**
     * Loads a local path through java.io.File; an empty path loads the placeholder drawable
     * instead, and the error image is always grey. Circle views get the circle crop and other
     * views a center crop.
     */
    public static void loadFile(Context context, ImageView view, String filePath, int placeholder) {
        RequestManager requestManager;
        if (context != null)
            requestManager = Glide.with(context);
        else
            requestManager = Glide.with(ZcqApplication.instance());

        RequestOptions requestOptions = new RequestOptions();
        if (placeholder == 0) {
            requestOptions.error(R.drawable.master_bg_grey).placeholder(R.drawable.master_bg_grey);
        } else {
            requestOptions.error(R.drawable.master_bg_grey).placeholder(placeholder);
        }
        if (view instanceof CircleImageView) {
            CircleCropTransform transform = new CircleCropTransform(ZcqApplication.instance());
            requestOptions.transform(transform);
        } else {
            requestOptions.centerCrop();
        }
        if (TextUtils.isEmpty(filePath))
            requestManager.load(placeholder == 0 ? R.drawable.master_bg_grey : placeholder).apply(requestOptions).into(view);
        else
            requestManager.load(new File(filePath)).apply(requestOptions).into(view);
    }

    /**
     * Receives the outcome of loadBitmap; only success must be handled, since the failure hook
     * does nothing unless it is overridden.
     */
    public static abstract class BitmapCallback {

        public abstract void onBitmapReady(Bitmap bitmap);

        public void onLoadFailed(Drawable errorDrawable) {
        }

    }

    /**
     * Decodes uri as a bitmap and hands it to callback on success, or passes the error drawable to
     * it on failure.
     */
    public static void loadBitmap(Context context, String uri, final BitmapCallback callback) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        deliverBitmap(resource, transition);
                    }

                    public void deliverBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmapReady(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // super runs first, so the target's own failure handling happens before
                        // the callback.
                        super.onLoadFailed(errorDrawable);
                        callback.onLoadFailed(errorDrawable);
                    }
                });
    }

}
