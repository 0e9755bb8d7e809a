/*
 * Shares an item to WeChat as a picture, a webpage card or a mini-program card, building
 * thumbnails from the item's image or the launcher icon. share picks the route from shareType and
 * the image URL and loads the image with Glide when needed. It continues in the load callback,
 * with a null bitmap if loading fails. shareToWeChat builds the card and its 120x120 thumbnail,
 * and flattenToWhite with its two helpers makes that thumbnail fully opaque. The lifecycle calls
 * forwarded by ShareDispatcher are accepted and ignored.
 */
package com.torrerel.zcqapp.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.wxapi.WeChatHelper;

/**
 * 微信分享工具类
 */
public class WeChatShareExecutor extends ShareExecutor {

    private final Activity activity;

    public WeChatShareExecutor(Activity activity) {
        this.activity = activity;
    }

    private void shareToWeChat(int shareTarget, Bitmap compressedBitmap, ShareItem customShareContent) {
        // Runs after the Glide load when there is one, so this toast appears only once loading has
        // ended.
        if (!WeChatHelper.isWeChatInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.wx_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }


        // wxShareType 2 sends a mini-program card, and any other value sends a webpage card.
        if (customShareContent.wxShareType == 2) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            //小程序分享的网页链接
            miniProgramObj.webpageUrl = customShareContent.webpageUrl;
            // The item's mini-program type is used only inside WebViewActivity, and every other
            // host sends type 0.
            if (activity instanceof WebViewActivity) {
                miniProgramObj.miniprogramType = customShareContent.miniProgramType;
            } else {
                miniProgramObj.miniprogramType = 0;
            }
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
            miniProgramObj.path = customShareContent.miniProgramPath;
            WXMediaMessage miniProgramMsg = new WXMediaMessage(miniProgramObj);

            miniProgramMsg.title = customShareContent.shareTitle;
            miniProgramMsg.description = customShareContent.shareDesc;
            // The thumbnail comes from the item's own shareBitmap, so the bitmap loaded in share
            // is not used on this route.
            miniProgramMsg.setThumbImage(customShareContent.shareBitmap);
            WeChatHelper.shareMiniProgram(miniProgramMsg);
        } else {
            // 网页分享
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = customShareContent.getShareWebUrl();
            WXMediaMessage wxMediaMessage = new WXMediaMessage(webPage);
            // For target 3 the single description joins the title on a second line and the
            // description is left empty. For example, title A and single description B give the
            // title A, newline, B. Other targets use the title alone with shareDesc.
            if (shareTarget == 3 && !TextUtils.isEmpty(customShareContent.shareSingleDesc)) {
                wxMediaMessage.title = String.format("%s\n%s", customShareContent.shareTitle, customShareContent.shareSingleDesc);
            } else {
                wxMediaMessage.title = customShareContent.shareTitle;
            }
            wxMediaMessage.description = shareTarget == 3 ? "" : customShareContent.shareDesc;
            if (compressedBitmap != null) {
                //居中裁剪为正方形并缩放为120x120的缩略图
                int size = Math.min(compressedBitmap.getWidth(), compressedBitmap.getHeight());
                // Center crop example: a 200x120 image gives size 120, x 40 and y 0, so the middle
                // 120x120 square is kept before scaling to 120x120.
                int x = (compressedBitmap.getWidth() - size) / 2;
                int y = (compressedBitmap.getHeight() - size) / 2;
                Bitmap croppedBitmap = Bitmap.createBitmap(compressedBitmap, x, y, size, size);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 120, 120, true);
                // When createScaledBitmap returns its input, both names refer to the same object,
                // which must not be recycled because it becomes the thumbnail.
                if (croppedBitmap != scaledBitmap) {
                    croppedBitmap.recycle();
                }
                // Flattening replaces transparent areas with white before the thumbnail is
                // attached.
                wxMediaMessage.setThumbImage(flattenToWhite(scaledBitmap));
            } else {
                // Fallback when there is no image or the load failed: the launcher icon is scaled
                // to 120x120, and the decoded original is recycled once a separate scaled copy
                // exists.
                Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                if (thumbBitmap != bmp) {
                    bmp.recycle();
                }
                wxMediaMessage.setThumbImage(flattenToWhite(thumbBitmap));
            }
            WeChatHelper.shareToWeChat(shareTarget, customShareContent, wxMediaMessage);
        }

    }


    /**
     * Returns a new opaque ARGB_8888 copy and leaves the input untouched; a null input gives null.
     * Pixels are read one at a time with getPixel, so a 120x120 thumbnail takes 14,400 calls.
     */
    public Bitmap flattenToWhite(Bitmap originalBitmap) {

        if (originalBitmap == null) {
            return null;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // 遍历每个像素
        int[] pixels = new int[width * height];
        int index = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int pixel = originalBitmap.getPixel(x, y);
                pixel = blendPixelWithWhite(pixel);
                pixels[index] = pixel;
                index++;
            }
        }

        // 创建并返回新的Bitmap
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 将单个像素与白色进行混合。
     *
     * @param pixel 原始的像素值。
     * @return 混合后的新的像素值。
     */
    private int blendPixelWithWhite(int pixel) {
        // 提取 Alpha, R, G, B 分量
        int alpha = Color.alpha(pixel);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);

        // 使用 alpha 混合每个通道与白色
        red = blendChannel(red, alpha);
        // blendChannel computes channel*alpha/255 + 255 - alpha with integer division. Alpha 0
        // gives 255 (white), alpha 255 keeps the channel, and channel 100 at alpha 128 gives 50 +
        // 127 = 177.
        green = blendChannel(green, alpha);
        blue = blendChannel(blue, alpha);
        // Color.rgb sets alpha to 255, so the returned pixel is fully opaque.
        return Color.rgb(red, green, blue); //去掉透明度
    }

    /**
     * 根据 alpha 值对单个颜色通道进行混合。
     *
     * @param channel 颜色通道值。
     * @param alpha   Alpha 值。
     * @return 混合后的通道值。
     */
    private int blendChannel(int channel, int alpha) {
        // 计算混合后的通道值
        int blendedChannel = channel * alpha / 255 + 255 - alpha;
        // 确保值不超过255
        return blendedChannel > 255 ? 255 : blendedChannel;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void share(int shareTarget, ShareItem customShareContent, FragmentActivity fragmentActivity) {
        if (customShareContent.shareType == 2) {
            // The load is tied to the application context, so the callback can still run after the
            // host activity has finished, and the stored activity is used then.
            Glide.with(ZcqApplication.instance())
                    .asBitmap()
                    .load(customShareContent.shareImageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            onBitmapReady(resource, transition);
                        }

                        public void onBitmapReady(@NonNull Bitmap compressedBitmap, @Nullable Transition<? super Bitmap> transition) {
                            shareImageToWeChat(shareTarget, compressedBitmap, customShareContent);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed load still continues with a null bitmap, and
                            // shareImageToWeChat then falls back to the launcher icon for the
                            // thumbnail.
                            shareImageToWeChat(shareTarget, null, customShareContent);
                        }

                    });

        } else if (TextUtils.isEmpty(customShareContent.shareImageUrl)) {
            // 无图片时使用默认缩略图
            shareToWeChat(shareTarget, null, customShareContent);
        } else {
            if (TextUtils.isEmpty(customShareContent.shareImageUrl)) {
                shareToWeChat(shareTarget, null, customShareContent);
            } else if (customShareContent.shareImageUrl.contains("http://")) {
                Glide.with(ZcqApplication.instance())
                        .asBitmap()
                        .load(customShareContent.shareImageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                onBitmapReady(resource, transition);
                            }

                            public void onBitmapReady(@NonNull Bitmap compressedBitmap, @Nullable Transition<? super Bitmap> transition) {
                                shareToWeChat(shareTarget, compressedBitmap, customShareContent);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                shareToWeChat(shareTarget, null, customShareContent);
                            }

                        });
            } else {
                Glide.with(ZcqApplication.instance())
                        .asBitmap()
                        .load(customShareContent.shareImageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                onBitmapReady(resource, transition);
                            }

                            public void onBitmapReady(@NonNull Bitmap compressedBitmap, @Nullable Transition<? super Bitmap> transition) {
                                shareToWeChat(shareTarget, compressedBitmap, customShareContent);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                shareToWeChat(shareTarget, null, customShareContent);
                            }

                        });
            }
        }
    }

    /**
     * 微信分享图片
     *
     * @param shareTarget        分享目标
     * @param compressedBitmap   图片Bitmap
     * @param customShareContent 自定义分享内容
     */
    private void shareImageToWeChat(int shareTarget, Bitmap compressedBitmap, ShareItem customShareContent) {
        // Returns silently when there is no item or image URL, and this route makes no WeChat
        // install check, unlike shareToWeChat.
        if (customShareContent == null || TextUtils.isEmpty(customShareContent.shareImageUrl)) return;

        // The full bitmap becomes the picture itself, while the cropped copy below is only the
        // preview thumbnail. On a failed load the picture object gets null.
        WXImageObject wxImageObject = new WXImageObject(compressedBitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = wxImageObject;
        if (compressedBitmap != null) {
            //居中裁剪为正方形并缩放为120x120的缩略图
            int size = Math.min(compressedBitmap.getWidth(), compressedBitmap.getHeight());
            int x = (compressedBitmap.getWidth() - size) / 2;
            int y = (compressedBitmap.getHeight() - size) / 2;
            Bitmap croppedBitmap = Bitmap.createBitmap(compressedBitmap, x, y, size, size);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, 120, 120, true);
            if (croppedBitmap != scaledBitmap) {
                croppedBitmap.recycle();
            }
            // Unlike the webpage route, this thumbnail is not flattened, so its transparency is
            // kept.
            wxMediaMessage.setThumbImage(scaledBitmap);

        } else {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            if (thumbBitmap != bmp) {
                bmp.recycle();
            }
            wxMediaMessage.setThumbImage(thumbBitmap);

        }
        WeChatHelper.shareImage(shareTarget, wxMediaMessage);
    }
}
