/*
 * Shares a ShareItem to QQ friends or to Qzone through the QQ SDK, using a token from
 * QQLoginHelper. share() checks that QQ is installed and stores the scene and item. It then builds
 * a Bundle whose keys depend on the scene (0 for friends, 1 for Qzone) and on whether the item is
 * an image or a web page. Results come back through ShareUiListener, either directly or via
 * onActivityResult forwarding. On completion it reports the share and shows a toast for certain
 * host activities; every outcome ends in release(), which logs out and frees QQShare resources.
 */
package com.torrerel.zcqapp.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.users.ui.AllPeopleWebActivity;
import com.torrerel.zcqapp.webview.WebViewActivity;
import com.torrerel.zcqapp.wxapi.QQLoginHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class QQShareExecutor extends ShareExecutor {
    /**
     * Captured once at construction; onComplete checks this activity's type, not the one passed to
     * share().
     */
    private Activity activity;
    private final QQLoginHelper loginHelper;
    private QQShare qqShare = null;
    /**
     * Last request kind: 5 for image shares and 1 for web shares; the Qzone image bundle itself
     * sends 3.
     */
    private int reqType = 1;
    private QzoneShare qzoneShare = null;
    /**
     * Both are set by share() and read later in onComplete, so a newer share() call before the
     * callback changes what gets reported.
     */
    private ShareItem shareItem;
    private int shareScene;

    public QQShareExecutor(Activity activity) {
        this.activity = activity;
        loginHelper = new QQLoginHelper();
        qqShare = new QQShare(activity, loginHelper.getTencent().getQQToken());
        qzoneShare = new QzoneShare(activity, loginHelper.getTencent().getQQToken());
    }

    private void shareToQzone(Bundle params, FragmentActivity activity) {
        if (qzoneShare != null) {
            qzoneShare.shareToQzone(activity, params, new ShareUiListener(activity));
        }
    }

    private void shareToQQ(Bundle params, FragmentActivity activity) {
        if (qqShare != null) {
            qqShare.shareToQQ(activity, params, new ShareUiListener(activity));
        }
    }

    /**
     * Holds the activity weakly so a pending SDK callback does not keep it alive; release() may
     * therefore get null.
     */
    private class ShareUiListener implements IUiListener {
        final WeakReference<Activity> activityRef;

        public ShareUiListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(UiError uiError) {
            release(activityRef.get());
        }

        @Override
        public void onCancel() {
            release(activityRef.get());
        }

        @Override
        public void onComplete(Object response) {
            // A null response skips reporting but still falls through to release().
            if (null != response) {
                if (null != activity && null != shareItem) {
                    // The report code depends on the host activity: 204 for PostInfoActivity and
                    // 202 for AllPeopleWebActivity. WebViewActivity reports 212 only when
                    // ShareJobType is 211; any other host gets no report and no toast.
                    if (activity instanceof PostInfoActivity) {
                        ShareReporter.reportShare(204, shareItem.getShareWebUrl(), shareScene);
                        ToastUtils.getInstance().setText("分享成功").show();
                    } else if (activity instanceof AllPeopleWebActivity) {
                        ShareReporter.reportShare(202, shareItem.getShareWebUrl(), shareScene);
                        ToastUtils.getInstance().setText("分享成功").show();
                    } else if (activity instanceof WebViewActivity && shareItem.ShareJobType == 211) {
                        ShareReporter.reportShare(212, shareItem.getShareWebUrl(), shareScene);
                        ToastUtils.getInstance().setText("分享成功").show();
                    }
                }
            }
            release(activityRef.get());
        }
    }

    @Override
    public void share(int shareScene, ShareItem shareItem, FragmentActivity activity) {
        // The install check runs before the null check, so a missing client is reported even for a
        // null item.
        if (!loginHelper.isQQAvailable(activity)) {
            ToastUtils.getInstance().setText("QQ客户端未安装！").show();
            return;
        }

        if (shareItem == null) return;
        this.shareScene = shareScene;
        this.shareItem = shareItem;
        // Scenes other than 0 and 1 do nothing.
        if (shareScene == 0) {
            //分享给好友
            if (shareItem.shareType == ShareItem.TYPE_IMAGE) {
                //分享图片
                this.reqType = 5;
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", 5);
                // An http or https address goes under "imageUrl"; anything else, such as
                // "/sdcard/a.png", is sent as a local path under "imageLocalUrl".
                if (shareItem.shareImageUrl.startsWith("http://") || shareItem.shareImageUrl.startsWith("https://")) {
                    bundle.putString("imageUrl", shareItem.shareImageUrl);
                } else {
                    bundle.putString("imageLocalUrl", shareItem.shareImageUrl);
                }
                shareToQQ(bundle, activity);
            } else {
                //分享H5
                this.reqType = 1;
                Bundle bundle = new Bundle();
                bundle.putString("title", shareItem.shareTitle);
                bundle.putString("targetUrl", shareItem.getShareWebUrl());
                // Summary is added only when present; an empty image falls back to the fixed
                // default icon.
                if (shareItem.shareDesc != null) {
                    bundle.putString("summary", shareItem.shareDesc);
                }
                bundle.putString("imageUrl", TextUtils.isEmpty(shareItem.shareImageUrl) ? "https://cdn.example/icon/bg_120_120_lite.png" : shareItem.shareImageUrl);
                bundle.putInt("req_type", reqType);
                bundle.putString("appName", "示例应用");
                shareToQQ(bundle, activity);
            }
        } else if (shareScene == 1) {
            //分享到空间
            if (shareItem.shareType == ShareItem.TYPE_IMAGE) {
                //分享图片
                this.reqType = 5;
                Bundle bundle = new Bundle();
                ArrayList<String> array = new ArrayList<>();
                array.add(TextUtils.isEmpty(shareItem.shareImageUrl) ? "https://cdn.example/icon/bg_120_120_lite.png" : shareItem.shareImageUrl);
                bundle.putInt("req_type", 3);
                bundle.putString("summary", shareItem.shareDesc);
                bundle.putStringArrayList("imageUrl", array);
                // This path posts through Tencent.publishToQzone with a one-image list and no
                // listener, so ShareUiListener's reporting and release are not attached to it.
                loginHelper.getTencent().publishToQzone(activity, bundle, null);
            } else {
                //分享H5
                this.reqType = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("req_type", reqType);
                bundle.putString("title", shareItem.shareTitle);
                if (shareItem.shareDesc != null) {
                    bundle.putString("summary", shareItem.shareDesc);
                }
                bundle.putString("targetUrl", shareItem.getShareWebUrl());
                ArrayList<String> array = new ArrayList<>();
                array.add(TextUtils.isEmpty(shareItem.shareImageUrl) ? "https://cdn.example/icon/bg_120_120_lite.png" : shareItem.shareImageUrl);
                bundle.putStringArrayList("imageUrl", array);
                // Qzone web shares need "imageUrl" as a list, here with exactly one entry.
                shareToQzone(bundle, activity);
            }
        }
    }


    /**
     * Logs the QQ session out and releases QQShare; it runs after every listener outcome.
     */
    public void release(Activity activity) {
        if (loginHelper != null) {
            loginHelper.logout(activity);
        }

        if (qqShare != null) {
            qqShare.releaseResource();
        }
    }


    @Override
    public void onNewIntent(Activity mActivity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the SDK with a new weakly-referencing listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareUiListener(mActivity));

        // For request code 10100 with one of these three result codes, the data is also passed to
        // handleResultData, which gets its own listener.
        if (requestCode == 10100 && (resultCode == 10103
                || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, new ShareUiListener(mActivity));
        }
    }
}
