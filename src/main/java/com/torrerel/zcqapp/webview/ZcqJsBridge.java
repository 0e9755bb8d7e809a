/*
 * Exposes native actions to pages loaded in an X5WebView through @JavascriptInterface methods,
 * nearly all of which first drop the call when the host activity is null or finishing. Most
 * methods only wrap the raw page string in a CodeMessage with a fixed integer code, or wrap their
 * arguments in a small holder bean, and publish it on the default EventBus; subscribers elsewhere
 * do the real work. The rest post a Runnable to the activity's netUtil handler and act themselves.
 * They share through QQ, WeChat, Weibo or Rongyun executors, open job, video, chat or named
 * activities, show date-picker and dial popups, and start payment. The date picker answers the
 * page by running a JavaScript function in the web view. Each share executor is kept in a field,
 * so the host activity can forward onActivityResult and onNewIntent to whichever executors have
 * been created.
 */
package com.torrerel.zcqapp.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.torrerel.commonbase.util.ActivityLauncher;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.manage.holder.RefreshNumEvent;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.share.QQShareExecutor;
import com.torrerel.zcqapp.share.RongyunShareExecutor;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.share.ShareReporter;
import com.torrerel.zcqapp.share.WBShareExecutor;
import com.torrerel.zcqapp.share.WeChatShareExecutor;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.image.BitmapUtils;
import com.torrerel.zcqapp.users.model.WebShareModel;
import com.torrerel.zcqapp.users.widget.DatePickerPopup;
import com.torrerel.zcqapp.utils.LogUtils2;
import com.torrerel.zcqapp.videos.ui.PLVideoTextureActivity;
import com.torrerel.zcqapp.webview.beans.CodeMessage;
import com.torrerel.zcqapp.webview.beans.CountHolder;
import com.torrerel.zcqapp.webview.beans.EmptyHolder;
import com.torrerel.zcqapp.webview.beans.EnabledHolder;
import com.torrerel.zcqapp.webview.beans.FlagHolder;
import com.torrerel.zcqapp.webview.beans.FlagTextHolder;
import com.torrerel.zcqapp.webview.beans.KeyHolder;
import com.torrerel.zcqapp.webview.beans.NameHolder;
import com.torrerel.zcqapp.webview.beans.PairHolder;
import com.torrerel.zcqapp.webview.beans.ShareHolder;
import com.torrerel.zcqapp.webview.beans.StatusInfo;
import com.torrerel.zcqapp.webview.beans.TextHolder;
import com.torrerel.zcqapp.webview.model.MenuModel;
import com.torrerel.zcqapp.webview.model.ShareWebModel;
import com.torrerel.zcqapp.webview.utils.X5WebView;
import com.torrerel.zcqapp.webview.widget.MenuList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one host activity and its web view. Its only state is those two references
 * and the most recently created executor of each share kind.
 */
public class ZcqJsBridge {

    /**
     * Host screen for every native action. It also supplies the netUtil handler that the
     * Runnable-based methods post to, which is why nearly every method checks it for null or
     * isFinishing first.
     */
    private BaseActivity activity;
    /**
     * Each executor field holds the instance built by the latest share call of its kind, or null
     * until one is made. A new call replaces the old instance, so callbacks reach only the newest
     * one.
     */
    private WeChatShareExecutor wxShareExecutor;
    private RongyunShareExecutor internalShareExecutor;
    private QQShareExecutor qqShareExecutor;
    /**
     * Used only by onSelectedDate, which calls back into the page by loading a javascript: URL.
     */
    private X5WebView webView;
    private WBShareExecutor weiboShareExecutor;

    /**
     * Stores the references without registering anything. Attaching this object to the web view as
     * a JavaScript interface has to happen in the caller.
     */
    public ZcqJsBridge(BaseActivity activity, X5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void onZcqTitleBarNameAction(String data) {
        // Calls that arrive after the activity is gone or while it is finishing are dropped
        // silently. The page gets no reply and no error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike the Runnable-based methods, this posts straight from the thread the web view uses
        // for bridge calls. Subscribers therefore pick their own delivery thread through their
        // EventBus ThreadMode. The code 19 is the only thing that tells this action apart from the
        // other CodeMessage posts.
        EventBus.getDefault().post(new CodeMessage(19, data));
    }

    @JavascriptInterface
    public void onZcqCallAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 0. The page string is passed on unparsed, so any JSON it carries is decoded by the
        // subscriber, not here.
        EventBus.getDefault().post(new CodeMessage(0, data));
    }

    @JavascriptInterface
    public void onZcqSendMsgAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(1, data));
    }

    @JavascriptInterface
    public void onZcqPickImageAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(2, data));
    }

    @JavascriptInterface
    public void onZcqLocationAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(3, data));
    }

    @JavascriptInterface
    public void onZcqPhoneBookAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(4, data));
    }

    @JavascriptInterface
    public void onZcqCopyAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Copy posts code 6 while input below posts code 5. Codes are fixed per method and do not
        // follow declaration order, so a subscriber switching on them must be changed together
        // with these methods.
        EventBus.getDefault().post(new CodeMessage(6, data));
    }

    @JavascriptInterface
    public void onZcqInputAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(5, data));
    }

    @JavascriptInterface
    public void onZcqBackAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Back and go-back are separate actions with codes 10 and 11. Merging them would also
        // require changing whatever subscriber tells them apart.
        EventBus.getDefault().post(new CodeMessage(10, data));
    }

    @JavascriptInterface
    public void onZcqGoBackAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(11, data));
    }

    @JavascriptInterface
    public void onZcqCloseViewAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 12. Closing is left to the subscriber; this method does not touch the activity
        // itself.
        EventBus.getDefault().post(new CodeMessage(12, data));
    }

    @JavascriptInterface
    public void onZcqTrackAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(13, data));
    }

    @JavascriptInterface
    public void onZcqHideTitleBarAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(14, data));
    }

    @JavascriptInterface
    public void onZcqControlShareAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(15, data));
    }

    @JavascriptInterface
    public void onZcqControlRefreshAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(16, data));
    }

    @JavascriptInterface
    public void onZcqControlOtherAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(17, data));
    }

    @JavascriptInterface
    public void onZcqTitleBarStyleAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(18, data));
    }

    @JavascriptInterface
    public void onZcqShowShareControlAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 21 for showing share controls, distinct from code 15 used by
        // onZcqControlShareAction.
        EventBus.getDefault().post(new CodeMessage(21, data));
    }

    @JavascriptInterface
    public void onZcqShareContentAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(22, data));
    }

    @JavascriptInterface
    public void onZcqIMAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(24, data));
    }

    @JavascriptInterface
    public void onZcqAudioAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The audio, play/pause and video actions use codes 7, 8 and 9, below the back codes, even
        // though they are declared later in the class.
        EventBus.getDefault().post(new CodeMessage(7, data));
    }

    @JavascriptInterface
    public void onZcqAudioPlayPauseAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(8, data));
    }

    @JavascriptInterface
    public void onZcqVideoAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(9, data));
    }

    /**
     * Shares a web page whose fields come from the JSON in shareInfo, picking the channel by
     * shareType. Everything runs on the netUtil handler, so the share starts after this call has
     * returned to the page.
     */
    @JavascriptInterface
    public void share(final String shareType, final String shareInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Logs both arguments before the activity work is queued, so a call can be traced even if
        // the Runnable fails.
        LogUtils2.log("TAG", "==mTypemType==" + shareType + "==content===" + shareInfo);
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // WebShareModel parses shareInfo itself. Title, description, image URL and page
                // URL are copied from it into a fresh ShareItem.
                WebShareModel shareModel = new WebShareModel(shareInfo);
                ShareItem shareItem = new ShareItem();
                shareItem.shareTitle = shareModel.title;
                shareItem.shareDesc = shareModel.description;
                // The single-line description is the same text as the full description.
                shareItem.shareSingleDesc = shareItem.shareDesc;
                shareItem.shareImageUrl = shareModel.imageUrl;
                shareItem.setShareWebUrl(shareModel.url);
                shareItem.ShareJobType = 213;

                // Starts at 0, so any shareType that matches no case is reported below as channel
                // 0 even though nothing was shared.
                int shareChannel = 0;
                switch (shareType) {
                    case "qq"://QQ
                        // A new executor is created on every call and stored in the field,
                        // replacing the previous one. This lets onActivityResult and
                        // onActivityNewIntent reach the executor that started this share.
                        qqShareExecutor = new QQShareExecutor(activity);
                        qqShareExecutor.share(0, shareItem, activity);
                        EventTracker.onEvent(shareModel.title, "QQ分享");
                        shareChannel = 0;
                        break;
                    case "qZone"://QQ 空间
                        qqShareExecutor = new QQShareExecutor(activity);
                        qqShareExecutor.share(1, shareItem, activity);
                        EventTracker.onEvent(shareModel.title, "QQ空间分享");
                        shareChannel = 1;
                        break;
                    case "wx"://微信
                        wxShareExecutor = new WeChatShareExecutor(activity);
                        wxShareExecutor.share(2, shareItem, activity);
                        EventTracker.onEvent(shareModel.title, "微信分享");
                        shareChannel = 2;
                        break;
                    case "wxZone"://微信朋友圈
                        wxShareExecutor = new WeChatShareExecutor(activity);
                        wxShareExecutor.share(3, shareItem, activity);
                        EventTracker.onEvent(shareModel.title, "微信朋友圈分享");
                        shareChannel = 3;
                        break;
                    case "weibo":
                        // The Weibo executor also receives the ShareItem in its constructor, not
                        // only in share.
                        weiboShareExecutor = new WBShareExecutor(activity, shareItem);
                        weiboShareExecutor.share(4, shareItem, activity);
                        EventTracker.onEvent(shareModel.title, "微博分享");
                        shareChannel = 4;
                        break;
                    // For "zcq_share", the internal Rongyun executor shares to channel 5 and is
                    // the only executor stored in internalShareExecutor.
                    case "zcq_share":
                        internalShareExecutor = new RongyunShareExecutor(activity);
                        internalShareExecutor.share(5, shareItem, activity);
                        EventTracker.onEvent(shareModel.title, "悦行内部分享");
                        shareChannel = 5;
                        break;

                }
                // Runs after the switch for every shareType, including unmatched ones. For
                // example, "wx" reports channel 2 for the page URL, and an unknown type reports
                // channel 0.
                ShareReporter.reportShare(201, shareItem.getShareWebUrl(), shareChannel);
            }
        });
    }

    /**
     * Shows a date picker and returns the chosen date to the page through the JavaScript function
     * onSelectedOkDate, not through a return value.
     */
    @JavascriptInterface
    public void onSelectedDate() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                final DatePickerPopup picker = new DatePickerPopup(activity, 2);
                picker.show();
                // The submit listener is attached after show(). A press on the title bar's submit
                // button reads the picker's current selection at that moment.
                picker.titleBar.setSubmitOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mSelectedDate = picker.getSelectedDate();
                        Map<String, String> map = new HashMap<>();
                        map.put("date", mSelectedDate);
                        // The date goes into a one-entry map serialized to JSON, for example
                        // {"date":"<selected>"}. It is embedded in single quotes inside a
                        // javascript: URL, so the page receives a string and must parse it.
                        webView.loadUrl("javascript:onSelectedOkDate('" + GsonUtils.toJson(map) + "')");
                        picker.dismiss();
                    }
                });


            }
        });
    }

    /**
     * Has no activity guard and does not use the handler. The album save runs directly on the
     * thread that delivered the bridge call.
     */
    @JavascriptInterface
    public void onSaveImageForBroker(String imageUrl) {
        BitmapUtils.saveUrlImageToAlbum(imageUrl);
    }

    /**
     * Shares a single image to QQ, QQ zone, WeChat, WeChat moments or Weibo. This method does not
     * check the activity before posting.
     */
    @JavascriptInterface
    public void onShareImage(final String shareType, final String imageUrl) {
        // Stays empty for every type except "qq" and "qZone". For those two, the image is saved
        // locally first, on the calling thread, because the QQ share below uses the local path
        // instead of the network URL.
        String savedPath = "";
        if (shareType.equals("qq") || shareType.equals("qZone")) { // 分享到qq
            savedPath = BitmapUtils.saveUrlImage(imageUrl);
        }

        // An empty imageUrl stops the share. For QQ types the save above has already been
        // attempted by this point.
        if (!TextUtils.isEmpty(imageUrl)) {
            final String finalSavedPath = savedPath;
            activity.netUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ShareItem shareItem = new ShareItem();
                    // Marks the item as an image share. For web page shares, share() leaves this
                    // field as ShareItem sets it.
                    shareItem.shareType = 2;
                    //如果分享到qq,不分享网络图片
                    if (shareType.equals("qq") || shareType.equals("qZone")) {
                        shareItem.shareImageUrl = finalSavedPath;
                    } else {
                        shareItem.shareImageUrl = imageUrl;
                    }

                    // The description is fixed text for this image share; nothing from the page is
                    // used.
                    shareItem.shareDesc = "二维码扫描";
                    // Both the WeChat and the QQ executor fields are replaced on every image
                    // share, whatever the type. The local weChatShare refers to the same instance
                    // as wxShareExecutor.
                    WeChatShareExecutor weChatShare = wxShareExecutor = new WeChatShareExecutor(activity);
                    qqShareExecutor = new QQShareExecutor(activity);
                    // No case covers "zcq_share", so that type and any other unmatched type create
                    // executors but share nothing.
                    switch (shareType) {
                        case "qq"://QQ
                            qqShareExecutor.share(0, shareItem, activity);
                            break;
                        case "qZone"://QQ 空间
                            qqShareExecutor.share(1, shareItem, activity);
                            break;
                        case "wx"://微信
                            weChatShare.share(2, shareItem, activity);
                            break;
                        case "wxZone"://微信朋友圈
                            weChatShare.share(3, shareItem, activity);
                            break;
                        case "weibo":
                            weiboShareExecutor = new WBShareExecutor(activity, shareItem);
                            weiboShareExecutor.share(4, shareItem, activity);
                            break;
                    }
                }
            });
        }
    }

    /**
     * The empty-id check comes before the activity check. Both simply return, so the page sees no
     * difference between the two.
     */
    @JavascriptInterface
    public void onClickJobView(final String jobId) {
        if (!TextUtils.isEmpty(jobId)) {

            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.netUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    PostInfoActivity.startActivity(activity, jobId);
                }
            });
        }
    }

    /**
     * Opens the job screen with a channel. The JSON is parsed on the calling thread before
     * anything is posted.
     */
    @JavascriptInterface
    public void onClickChannelJobView(final String data) {
        if (!TextUtils.isEmpty(data)) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                // optString yields an empty string for a missing key. For example, {"jobId":"7"}
                // opens job 7 with channelId "".
                final String jobId = json.optString("jobId");
                final String channelId = json.optString("channelId");
                activity.netUtil.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PostInfoActivity.startActivity(activity, jobId, channelId);
                    }
                });
            } catch (Throwable e) {
                // invalid JSON from the page is ignored
            }
        }
    }


    /**
     * Posts a RefreshNumEvent with no payload. Unlike the CodeMessage methods, it is posted from
     * inside a handler Runnable.
     */
    @JavascriptInterface
    public void onRefreshNum() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshNumEvent());
            }
        });
    }

    /**
     * Has to be called by the host activity from its own onActivityResult. Every executor created
     * so far gets the result, and each one decides whether the request code belongs to it.
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode,
                                 Intent data) {
        //分享
        if (wxShareExecutor != null) {
            wxShareExecutor.onActivityResult(context, requestCode, resultCode, data);
        }
        if (qqShareExecutor != null) {
            qqShareExecutor.onActivityResult(context, requestCode, resultCode, data);
        }
        if (internalShareExecutor != null) {
            internalShareExecutor.onActivityResult(context, requestCode, resultCode, data);
        }
        if (weiboShareExecutor != null) {
            weiboShareExecutor.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    /**
     * 第三方分享回调的数据和程序其他回调的数据处理在同一个activity上，需要区分（处理onNewIntent()另外的回调）
     *
     * @param context 处理回调的Activity上下文
     * @param intent  回调数据
     */
    public void onActivityNewIntent(Activity context, Intent intent) {
        //第三方分享

        if (wxShareExecutor != null) {
            // Like onActivityResult, the intent goes to every non-null executor in a fixed order:
            // WeChat, QQ, internal, then Weibo.
            wxShareExecutor.onNewIntent(context, intent);
        }
        if (qqShareExecutor != null) {
            qqShareExecutor.onNewIntent(context, intent);
        }
        if (internalShareExecutor != null) {
            internalShareExecutor.onNewIntent(context, intent);
        }
        if (weiboShareExecutor != null) {
            weiboShareExecutor.onNewIntent(context, intent);
        }
    }


    /**
     * Sends the page title through EventBus as a TextHolder. The title bar is updated by the
     * subscriber, not here.
     */
    @JavascriptInterface
    public void setZCQTitle(final String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new TextHolder(title));
            }
        });
    }


    /**
     * Sends the inverted flag, so true from the page becomes EnabledHolder(false). Subscribers
     * have to read the holder's value with that inversion in mind.
     */
    @JavascriptInterface
    public void ZCQShareDisEnable(final boolean isCanShare) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EnabledHolder(!isCanShare));
            }
        });
    }


    /**
     * The empty holder carries no data; only its type tells subscribers what to do.
     */
    @JavascriptInterface
    public void ZCQUploadImage() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EmptyHolder());
            }
        });
    }

    /**
     * The amount arrives from JavaScript as a double and is passed to PayHelper.getOrderSing with
     * the order number and product id. The order request starts on the handler, after the bridge
     * call has returned.
     */
    @JavascriptInterface
    public void ZCQPayAction(final String no, final double money, final String productType, final String productId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PayHelper.getOrderSing(activity, no, money, productId);
            }
        });
    }

    /**
     * The page data is parsed into a ShareWebModel inside the Runnable, and the parsed model is
     * posted in a ShareHolder.
     */
    @JavascriptInterface
    public void ZCQSendShareContent(final String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ShareWebModel shareModel = new ShareWebModel(data);
                EventBus.getDefault().post(new ShareHolder(shareModel));
            }
        });
    }

    /**
     * h5播放本地视频
     *
     * @param filePath
     */
    @JavascriptInterface
    public void onStartVideos(final String filePath) {
        // The file path is not checked here; an empty or null path still starts the video
        // activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, PLVideoTextureActivity.class);
                intent.putExtra("videoPath", filePath);
                // The video screen gets fixed integer extras alongside the path, so only the path
                // depends on the page.
                intent.putExtra("mediaCodec", 0);
                intent.putExtra("liveStreaming", 0);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The key string is forwarded unchanged in a KeyHolder; subscribers decide what it selects.
     */
    @JavascriptInterface
    public void onChangeWebTitleColor(final String key) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new KeyHolder(key));
            }
        });
    }

    /**
     * 修改右上角文字
     *
     * @param showRight
     * @param rightText
     * @param colors
     */
    @JavascriptInterface
    public void onZCQRightText(final boolean showRight, final String rightText, final String colors) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // All three page arguments go out together in one StatusInfo, so the subscriber
                // gets the visibility, the text and the colours in a single event.
                StatusInfo statusInfo = new StatusInfo(showRight, rightText, colors);
                EventBus.getDefault().post(statusInfo);
            }
        });
    }

    /**
     * Builds the right-side menu from a JSON array and posts it as a MenuList, even when no items
     * could be read.
     */
    @JavascriptInterface
    public void onZCQRightList(String json) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Stays null when json is empty or is not a valid array, because JSONArray throws before
        // the list is created. A null list is still posted below.
        ArrayList<MenuModel> items = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray mJsonArray = new JSONArray(json);
                items = new ArrayList<>();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is passed to MenuModel.
                    items.add(new MenuModel(mJsonArray.optJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A final copy, so the anonymous Runnable can capture the list built above.
        final ArrayList<MenuModel> finalItems = items;
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                MenuList statusInfo = new MenuList(finalItems);
                EventBus.getDefault().post(statusInfo);
            }
        });
    }

    /**
     * Asks for confirmation before dialling. An empty number returns before anything is posted.
     */
    @JavascriptInterface
    public void onTellPhone(final String phone) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The popup is shown before its text and listeners are set. The setters below fill
                // in the dialog that is already visible.
                final ConfirmPopupWindow popup = new ConfirmPopupWindow(activity);
                popup.show();
                String callNum = phone;
                if (TextUtils.isEmpty(callNum)) {
                    callNum = "";
                }

                if (TextUtils.isEmpty(callNum)) {
                    popup.dismiss();
                } else {
                    final String number = callNum;
                    popup.setNoticeVisible(true)
                            .setOkText("呼叫").setMessage(callNum)
                            .setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popup.dismiss();
                                    try {
                                        // ACTION_CALL with a tel: URI starts the call without the
                                        // dialer confirming. The NEW_TASK flag is added on top of
                                        // the activity start.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Without the CALL_PHONE permission, the user sees a toast
                                        // and the popup stays closed. No permission request is
                                        // made here.
                                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            ToastUtils.getInstance()
                                                    .setText("请允许悦行APP电话权限")
                                                    .show();
                                            return;
                                        }
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                        ToastUtils.getInstance()
                                                .setText("请允许悦行APP电话权限")
                                                .show();
                                    }
                                }
                            })
                            .setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popup.dismiss();
                                }
                            });
                }
            }
        });
    }

    /**
     * Sends the click flag and type name in one FlagTextHolder for the subscriber to handle back
     * navigation.
     */
    @JavascriptInterface
    public void onH5Back(final boolean isClick, final String typeName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FlagTextHolder(isClick, typeName));
            }
        });
    }

    @JavascriptInterface
    public void onRefresh(final int count) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                //更新用户会员等级
                if (count == 1) {
                    // Only a count of exactly 1 changes local state. For example, onRefresh(1)
                    // sets the cached user's memberLevel to 1 before posting, while onRefresh(2)
                    // only posts CountHolder(2).
                    UserManager.getInstance().getUserModel().memberLevel = 1;
                }
                EventBus.getDefault().post(new CountHolder(count));
            }
        });
    }

    /**
     * The location string is forwarded unparsed in a NameHolder.
     */
    @JavascriptInterface
    public void onZcqGeolocation(final String value) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new NameHolder(value));
            }
        });
    }

    /**
     * The single flag is posted in a FlagHolder, unlike onH5Back, which also sends a type name.
     */
    @JavascriptInterface
    public void onReturnBack(final boolean isClick) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FlagHolder(isClick));
            }
        });
    }

    /**
     * Starts an activity named by the page. className is trimmed; a missing className or
     * parameters becomes an empty string, and ActivityLauncher receives it anyway.
     */
    @JavascriptInterface
    public void onStartActivity(final String json) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    String className = obj.optString("className").trim();
                    String parameters = obj.optString("parameters");

                    ActivityLauncher.start(activity, className, parameters);

                } catch (Throwable e) {
                    // invalid JSON or launch failure is ignored
                }
            }
        });
    }

    @JavascriptInterface
    public void onStartChat(final String json) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.netUtil.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(json);
                    String ryRegisterId = obj.optString("ryRegisterId").trim();
                    // optInt returns 0 when type is missing or not a number, so such input opens a
                    // plain conversation.
                    int type = obj.optInt("type");
                    Bundle bundle;
                    // For type 1, the jobId is put into the bundle, for example
                    // {"type":1,"jobId":"9"}. Type 0 and every other value, such as 2, build the
                    // same bundle as type 0.
                    if (type == 0) {
                        bundle = ConversationActivity.getBundle(type);
                    } else if (type == 1) {
                        bundle = ConversationActivity.getBundle(type, obj.optString("jobId"));
                    } else {
                        bundle = ConversationActivity.getBundle(0);
                    }
                    // The conversation is opened with the trimmed Rongyun id and an empty title.
                    // Any exception from parsing or from starting the chat is swallowed below.
                    RongyunAppContext.getInstance().startConversation(activity, ryRegisterId, "", bundle,1);
                } catch (Throwable e) {
                    // invalid JSON or chat start failure is ignored
                }
            }
        });

    }

    /**
     * Has no activity guard. The URL and the show flag are posted as a PairHolder straight from
     * the calling thread, even when the activity is finishing.
     */
    @JavascriptInterface
    public void onWebviewExchange(String url, String show) {
        EventBus.getDefault().post(new PairHolder(url, show));
    }


    /**
     * 判断 app 是否有新的 JSapi 调用
     *
     * @param data
     */
    @JavascriptInterface
    public void onZcqCheckJsApi(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 26. The raw string is passed on, and the subscriber decides how to answer the page.
        EventBus.getDefault().post(new CodeMessage(26, data));
    }


    @JavascriptInterface
    public void onZcqBaseInfo(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(27, data));
    }

    /**
     * @param data
     * 路由
     */
    @JavascriptInterface
    public void onZcqGoAppViewRouter(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 28 for routing. Which view opens is decided entirely by the subscriber from the raw
        // string.
        EventBus.getDefault().post(new CodeMessage(28, data));
    }

    @JavascriptInterface
    public void onZcqJobDetailWithShareAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(29, data));
    }

    @JavascriptInterface
    public void onZcqPayView(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 30 for the pay view, separate from ZCQPayAction, which starts an order directly
        // through PayHelper.
        EventBus.getDefault().post(new CodeMessage(30, data));
    }


    @JavascriptInterface
    public void onZcqRecordingAudio(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(31, data));
    }

    @JavascriptInterface
    public void onZcqRecordingVideo(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(32, data));
    }

    @JavascriptInterface
    public void onZcqSaveImgToAlbum(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 33 goes through EventBus, while onSaveImageForBroker saves to the album directly
        // without an event.
        EventBus.getDefault().post(new CodeMessage(33, data));
    }

    @JavascriptInterface
    public void onZcqShareMiniProgramAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(34, data));
    }


    @JavascriptInterface
    public void onZcqGoAppSobot(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(35, data));
    }

    @JavascriptInterface
    public void onZcqToSystemSettingAction(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(36, data));
    }

    @JavascriptInterface
    public void onZcqCheckPush(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(37, data));
    }


    @JavascriptInterface
    public void onZcqInformAppVipBuySuccess(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Code 39, so subscribers can react to a purchase the page reports; nothing here checks
        // that claim.
        EventBus.getDefault().post(new CodeMessage(39, data));
    }


    @JavascriptInterface
    public void onZcqJumpNewWebView(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        EventBus.getDefault().post(new CodeMessage(40, data));
    }

    @JavascriptInterface
    public void onZcqCheckNetwork(String data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Posts code 38 although it is declared after the method posting 40, another case where
        // codes follow the method and not its position in the class.
        EventBus.getDefault().post(new CodeMessage(38, data));
    }


}
