/*
 * Shares an item to Weibo either as an image or as a webpage card, and reports success to the
 * server. The constructor installs the SDK, starts an authorization and registers the share
 * handler, so each new instance ShareDispatcher makes for a Weibo dispatch starts authorization
 * again. share loads the image with Glide and continues in shareImage or shareWebpage from the
 * load callback. Authorization results come through onActivityResult and share results through
 * onNewIntent, and the host must forward both; the share result lands in the WbShareCallback
 * methods below.
 */
package com.torrerel.zcqapp.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.users.ui.AllPeopleWebActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.wxapi.ThirdPartyKeys;
import com.torrerel.zcqapp.wxapi.WXEntryActivity;
import com.torrerel.zcqapp.wxapi.WeiboHelper;

/**
 * 微博分享执行器
 */
public class WBShareExecutor extends ShareExecutor implements WbShareCallback {

    private final Activity activity;
    private SsoHandler ssoHandler;
    private WbShareHandler shareHandler;
    /**
     * Set to 5 in the constructor whatever target share receives, so reports from this executor go
     * out as channel 6.
     */
    private int shareTarget = 0;
    /**
     * Kept from construction for onWbShareSuccess, which has no other way to reach the item.
     */
    private ShareItem shareItem;

    public WBShareExecutor(FragmentActivity activity, ShareItem shareItem) {
        this.activity = activity;
        this.shareItem = shareItem;
        this.shareTarget = 5;

        // 授权
        WbSdk.install(activity, new AuthInfo(activity, ThirdPartyKeys.getWeiboAppKey(), ThirdPartyKeys.getWeiboRedirectUrl(), ThirdPartyKeys.getWeiboScope()));
        ssoHandler = new SsoHandler(this.activity);
        // Authorization starts before any share, and its outcome reaches WBShareListener only
        // through onActivityResult below.
        ssoHandler.authorize(new WBShareListener());

        // 分享
        shareHandler = new WbShareHandler(this.activity);
        // Registered here so the handler is ready before share or onNewIntent use it.
        shareHandler.registerApp();
    }

    /**
     * 分享网页到微博
     *
     * @param shareTarget        分享目标
     * @param compressedBitmap   图片Bitmap
     * @param customShareContent 自定义分享内容
     */
    private void shareWebpage(int shareTarget, Bitmap compressedBitmap, ShareItem customShareContent) {
        if (!WeiboHelper.isWeiboInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.wb_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }

        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

        // A message is sent only when the target is 4 and an image URL exists. For an empty URL,
        // which share routes here with a null bitmap, nothing is sent after the install check.
        if (shareTarget == 4 && !TextUtils.isEmpty(customShareContent.shareImageUrl)) {
            TextObject textObject = new TextObject();
            textObject.text = customShareContent.shareTitle;

            WebpageObject webpageObject = new WebpageObject();
            // A fresh GUID per call gives each webpage object its own identifier.
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = customShareContent.shareTitle;
            webpageObject.description = customShareContent.shareSingleDesc;

            // Null when the image failed to load, and handed to the SDK as it is.
            webpageObject.setThumbImage(compressedBitmap);

            webpageObject.actionUrl = customShareContent.getShareWebUrl();

            webpageObject.defaultText = customShareContent.shareTitle;

            weiboMultiMessage.mediaObject = webpageObject;
            weiboMultiMessage.textObject = textObject;
            shareHandler.shareMessage(weiboMultiMessage, false);
        }
    }


    /**
     * 分享到微博
     *
     * @param shareTarget        分享目标
     * @param customShareContent 自定义分享内容
     * @param fragmentActivity   FragmentActivity
     */
    @Override
    public void share(int shareTarget, ShareItem customShareContent, FragmentActivity fragmentActivity) {
        // Three routes: shareType 2 loads the image and shares it as a picture; an empty image URL
        // goes straight to shareWebpage without a bitmap; any other URL loads the image and shares
        // a webpage card. A failed load still continues with a null bitmap.
        if (customShareContent.shareType == 2) {
            // Glide is bound to the application rather than the activity, so the load and its
            // callback are not cancelled along with the activity.
            Glide.with(ZcqApplication.instance())
                    .asBitmap()
                    .load(customShareContent.shareImageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            onBitmapReady(resource, transition);
                        }

                        public void onBitmapReady(@NonNull Bitmap compressedBitmap, @Nullable Transition<? super Bitmap> transition) {
                            // shareTarget here is the parameter captured by the anonymous class,
                            // not the field, so the dispatch target (4 for Weibo) drives the
                            // checks in shareImage.
                            shareImage(shareTarget, compressedBitmap, customShareContent);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            shareImage(shareTarget, null, customShareContent);
                        }

                    });

        } else if (TextUtils.isEmpty(customShareContent.shareImageUrl)) {
            shareWebpage(shareTarget, null, customShareContent);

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
                            shareWebpage(shareTarget, compressedBitmap, customShareContent);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            shareWebpage(shareTarget, null, customShareContent);
                        }

                    });
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            // Passes every result to the SSO handler, which delivers the authorization outcome to
            // WBShareListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Hands the returned intent to the share handler with this instance as the callback, which
        // leads to onWbShareSuccess, onWbShareFail or onWbShareCancel.
        shareHandler.doResultIntent(intent, this);
    }

    /**
     * 微博授权监听
     */
    private class WBShareListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            ToastUtils.getInstance().setText("授权成功").show();
        }

        @Override
        public void cancel() {
            ToastUtils.getInstance().setText("授权取消").show();
        }


        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.getInstance().setText("授权失败").show();

        }
    }

    /**
     * 分享图片到微博
     *
     * @param shareTarget        分享目标
     * @param compressedBitmap   图片Bitmap
     * @param customShareContent 自定义分享内容
     */
    private void shareImage(int shareTarget, Bitmap compressedBitmap, ShareItem customShareContent) {
        // Exits silently when there is no item or image URL, then checks for the client before
        // building anything.
        if (customShareContent == null || TextUtils.isEmpty(customShareContent.shareImageUrl)) return;

        if (!WeiboHelper.isWeiboInstalled()) {
            // 未安装微博客户端
            Toast.makeText(activity, activity.getString(R.string.wb_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (shareTarget == 4 && !TextUtils.isEmpty(customShareContent.shareImageUrl)) {
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            weiboMultiMessage.textObject = buildTextObject(customShareContent);
            // compressedBitmap is null when Glide failed, and the image object is still built with
            // it.
            weiboMultiMessage.imageObject = buildImageObject(compressedBitmap);
            shareHandler.shareMessage(weiboMultiMessage, false);
        }
    }

    /**
     * 分享消息包含文本
     *
     * @param customShareContent 自定义分享内容
     * @return TextObject
     */
    private TextObject buildTextObject(ShareItem customShareContent) {
        TextObject textObject = new TextObject();
        // Unlike the webpage card, which uses shareTitle as its text, the picture's text is
        // shareSingleDesc and the title is set separately.
        textObject.text = customShareContent.shareSingleDesc;
        textObject.title = customShareContent.shareTitle;
        return textObject;
    }

    /**
     * 分享消息包含图片
     *
     * @param compressedBitmap 图片Bitmap
     * @return ImageObject
     */
    private ImageObject buildImageObject(Bitmap compressedBitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(compressedBitmap);
        return imageObject;
    }

    @Override
    public void onWbShareSuccess() {
        // The host activity picks the event: PostInfoActivity reports 204, AllPeopleWebActivity
        // 202, and WebViewActivity 212, the last only for job type 211. The first match returns,
        // and any other host gets no report or toast.
        if (activity instanceof PostInfoActivity && shareItem != null) {
            ShareReporter.reportShare(204, shareItem.getShareWebUrl(), shareTarget);
            ToastUtils.getInstance().setText("分享成功").show();
            return;
        }

        if (activity instanceof AllPeopleWebActivity && shareItem != null) {
            ShareReporter.reportShare(202, shareItem.getShareWebUrl(), shareTarget);
            ToastUtils.getInstance().setText("分享成功").show();
            return;
        }

        if (activity instanceof WebViewActivity && shareItem != null &&
                shareItem.ShareJobType == 211) {
            // This branch takes its channel from WXEntryActivity.cmd instead of the shareTarget
            // field.
            ShareReporter.reportShare(212, shareItem.getShareWebUrl(), WXEntryActivity.cmd);
            ToastUtils.getInstance().setText("分享成功").show();
        }
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.getInstance().setText("分享失败").show();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.getInstance().setText("取消分享").show();
    }

}
