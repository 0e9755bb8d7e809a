/*
 * Hosts a web page in an X5WebView and bridges it to native features. Page scripts reach native
 * code through EventBus events, mainly CodeMessage, whose numeric code selects an action in
 * onJsWithNativeActive. Native code answers by loading "javascript:name({code:..,content:..})"
 * URLs into the same WebView. Callback names are kept per code in callbackNames, so that results
 * arriving later (photo picks, payment, recording, video) can still find the right script
 * function. Login cookies are written before the first load and again on every resume. The title
 * bar's back, close and share controls change with page navigation and with bridge requests.
 */
package com.torrerel.zcqapp.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sysmaster.soundrecordmanager.RecordingActivity;

import com.analysys.AnalysysAgent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.barlibrary.ImmersionBar;
import com.qiniu.android.http.ResponseInfo;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.BitmapFileUtils;
import com.torrerel.commonbase.util.DeviceUtils2;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.NetworkUtils;
import com.torrerel.commonbase.util.PermissionConstants;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ActivityLauncher;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.retrofit.QiniuUploadManager;
import com.torrerel.retrofit.upload.FileTypeEnum;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.LocationCityManager;
import com.torrerel.zcqapp.base.PlayVideoActivity;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.FileUploader;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.communal.ui.PostInfoActivity;
import com.torrerel.zcqapp.integral.IntegralHelper;
import com.torrerel.zcqapp.newresume.videorecord.VideoRecordActivity;
import com.torrerel.zcqapp.orders.model.PayHelper;
import com.torrerel.zcqapp.rongyun.RongyunAppContext;
import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.sobot.SobotChatHelper;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.image.BitmapUtils;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.widget.SelectPopup;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.beans.CountHolder;
import com.torrerel.zcqapp.webview.beans.CodeMessage;
import com.torrerel.zcqapp.webview.beans.EmptyHolder;
import com.torrerel.zcqapp.webview.beans.EnabledHolder;
import com.torrerel.zcqapp.webview.beans.FlagHolder;
import com.torrerel.zcqapp.webview.beans.FlagTextHolder;
import com.torrerel.zcqapp.webview.beans.KeyHolder;
import com.torrerel.zcqapp.webview.beans.NameHolder;
import com.torrerel.zcqapp.webview.beans.PairHolder;
import com.torrerel.zcqapp.webview.beans.ShareHolder;
import com.torrerel.zcqapp.webview.beans.StatusInfo;
import com.torrerel.zcqapp.webview.beans.StyleConfig;
import com.torrerel.zcqapp.webview.beans.TextHolder;
import com.torrerel.zcqapp.webview.model.MenuModel;
import com.torrerel.zcqapp.webview.utils.X5WebView;
import com.torrerel.zcqapp.webview.widget.MenuList;
import com.torrerel.zcqapp.webview.widget.MenuPopupWindow;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class WebViewActivity extends BaseActivity {


    private X5WebView webView;

    protected WebViewManger webViewManager;



    /**
     * Default page; getBundle replaces it whenever the intent carries extras. Cookie sync, the
     * share fallback and the page-specific share checks all read this field, so it keeps the
     * launch URL rather than the page now shown.
     */
    private String url="http://192.168.3.177:8000/mobile.html" ;//跳转地址
    /**
     * Set to url in initView, then overwritten by ShareHolder events and custom-share requests.
     * showShare falls back to url when this is empty.
     */
    private String shareUrl;//分享跳转地址

    /**
     * The leading dot scopes the cookies to this domain and all of its subdomains.
     * isCookieDomainPage matches both the bare host and any subdomain of it.
     */
    private static final String COOKIE_DOMAIN = ".51zouchuqu.com";

    private BaseWhiteTitleBar titleBar;
    private View errorView;
    /**
     * The page address goes in the "url" extra, which getBundle reads first.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    /**
     * Sets "extra_key" as well, which becomes closeOnBack, so onPageLoaded shows the close button
     * once the page has history to go back through.
     */
    public static void startActivityWithBackClose(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("extra_key",true);
        context.startActivity(intent);
    }


    /**
     * Formats the current local time as a 14-digit string: four digits of year, then two each for
     * month, day, hour (24-hour), minute and second.
     */
    public static String getStringToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        //获取当前时间
        return formatter.format(currentTime);
    }

    /**
     * 同步cookies
     * @return true同步成功
     */
    public boolean syncCookie() {
        // Any exception from the cookie APIs is caught, and the method then reports false instead
        // of throwing.
        try{
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before the fresh values are written, so a token from an
            // earlier session is not sent alongside the new one.
            cookieManager.removeSessionCookie();
            Uri parse = Uri.parse(url);
            String host = parse.getHost();
            // Uri.parse yields no host for a string without a scheme, so the raw url is used as
            // the lookup key instead.
            if(StringUtils2.isEmpty(host)){
                host = url;
            }
            String[] domain = {COOKIE_DOMAIN};
            for(int i =0 ;i<domain.length;i++) {
                for (String params : buildCookieParams()) {
                    // Each "key=value" entry becomes a full cookie string; "uid=42" becomes
                    // "uid=42;domain=<COOKIE_DOMAIN>;path=/".
                    String cookie = params.split("=")[0] + "=" + params.split("=")[1] + ";domain=" + domain[i] + ";path=/";
                    // replaceFirst takes a regex, and "." matches any character, so the first
                    // character is dropped. For COOKIE_DOMAIN that character is the leading dot,
                    // leaving the bare host as the cookie URL.
                    cookieManager.setCookie(domain[i].replaceFirst(".", ""), cookie);
                }
            }

            // The result is read back for the page's own host. A page outside COOKIE_DOMAIN
            // normally gets no cookie here, so the method returns false even though the writes
            // succeeded.
            String newCookie = cookieManager.getCookie(host);
            // Before API 21 the cookie store must be flushed explicitly with CookieSyncManager.
            // From 21 on, third-party cookies are enabled for this WebView instead, which is why
            // webView must already be assigned.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this);
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            return !TextUtils.isEmpty(newCookie);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the "name=value" strings that syncCookie turns into cookies: the auth token, the user
     * id and the app version.
     */
    private List<String> buildCookieParams(){
        List<String> params = new ArrayList<>();
        try {
            // If the token or user id is null, trim throws. The exception is caught, and the list
            // keeps only the entries added before the failure, possibly none.
            params.add("x-auth-token=" + UserManager.getInstance().getToken().trim());
            params.add("uid="+UserManager.getInstance().getUserId().trim());
            params.add("zcqAppVersion="+ DensityUtils.getVersionName(ZcqApplication.instance()));
        }catch(Exception e){
            e.printStackTrace();
        }
        return params;
    }

    /**
     * If the intent has no extras at all, every field keeps its default, including the default
     * url.
     */
    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // "url" takes priority; "h5_url" is the key used when onRefreshRightTitle opens a
            // nested page.
            url = bundle.getString("url","");
            if(StringUtils2.isEmpty(url)){
                url = bundle.getString("h5_url","");
            }
            stayTaskId = bundle.getInt("stayTaskId");
            title = bundle.getString("h5_TITLE","");
            // shareDesc gets a default description when the extra is absent; showShare applies the
            // same default again for an empty or literal "null" value.
            shareDesc = bundle.getString("H5_CONTENT", "走出趣-让出国工作更简单");
            closeOnBack = bundle.getBoolean("extra_key", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The immersive bar is requested before super.onCreate, so it takes effect before the base
        // class builds the view.
        immersionBar(true);
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; every @Subscribe handler below
        // only receives events between those two calls.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void initView() {

        super.initView();
        setContentView(R.layout.activity_web_view);
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.bindActivity(this);

        titleBar.setRightImageResourse(R.drawable.icon_share_normal_b);
        // Monitor mode hands the back press to the page's registered function with an empty
        // content. Otherwise the button walks back through WebView history and finishes the
        // activity only when there is none. onH5BackEvent can replace this listener later.
        titleBar.setBackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (monitorMode) {
                    webView.loadUrl("javascript:"+monitorCallbackName+"({code:200,content:{}})");
                } else {
                    if (webViewManager.canGoBack()) {
                        webViewManager.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        titleBar.setRightImageOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share popup only exists after showShare has run, so pressing share before
                // share data arrives just shows a toast.
                if(sharePopup != null && (url.contains("http")||url.contains("https"))) {
                    sharePopup.show();
                }else{
                    ToastUtils.getInstance().setText("此文章不能分享").show();
                }
            }
        });
        // The share button starts hidden; it appears only through EnabledHolder events or
        // refreshShareVisibility.
        titleBar.getRightImageView().setVisibility(View.GONE);
        shareUrl = url;
        webView = (X5WebView) findViewById(R.id.inner_webview);
        // 通知分析SDK设置WebView为集成Hybrid模式
        AnalysysAgent.setHybridModel(this, webView);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView.setProgressBar(mProgressBar);
        // Remote debugging of page content is turned on only when the app is built as debuggable.
        X5WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        errorView = findViewById(R.id.error);
        // The order matters: the manager wraps the view, cookies are written, and then the first
        // URL is loaded, so the very first request already carries the login cookies.
        webViewManager = new WebViewManger(this,webView);//管理部分webview操作
        syncCookie();
        webViewManager.loadUrl(url);
        // UrlWebViewClient reports each finished page to onPageLoaded and uses errorView for
        // failed loads.
        webView.setWebViewClient(new UrlWebViewClient(this, errorView, this::onPageLoaded));
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The title bar follows each title the page reports; onRefreshTitle and bridge
                // code 19 can override it later.
                if(titleBar != null){
                    if(!TextUtils.isEmpty(s)){
                    }
                    titleBar.setTitle(s);
                }
            }
        });
        webView.setDownloadListener(new CustomWebViewDownLoadListener(this));
        // The menu popup is bound to the WebView; bridge code 16 toggles its login view.
        webViewWidget = new MenuPopupWindow(webView, this);

        // Sets a white status bar with dark icons and reserves space for titleBar. keyboardEnable
        // keeps inputs visible when the soft keyboard opens.
        ImmersionBar.with(this).statusBarColor(R.color.master_white_color).statusBarDarkFont(true,0.2f).fitsSystemWindows(true).titleBar(titleBar).keyboardEnable(true).init();
    }
    /**
     * Runs after each page load. The integral stay task is started with the id from the intent; 0
     * when none was given.
     */
    private void onPageLoaded(String url) {
        IntegralHelper.getInstance().startTask(mContext, stayTaskId);
        // The close button appears only when the page can go back and the activity was opened with
        // closeOnBack. It is hidden again once there is no history.
        if (webView.canGoBack()) {
            if (closeOnBack) {
                titleBar.getCloseImageButton().setVisibility(View.VISIBLE);

            }
        } else {
            titleBar.getCloseImageButton().setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled back presses return false without calling super, so the activity stays open.
        // Only an unmonitored page with no history reaches super and closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (monitorMode) {
                webView.loadUrl("javascript:"+monitorCallbackName+"({code:200,content:{}})");
                return false;
            }
            if (webViewManager.canGoBack()) {
                webViewManager.goBack();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookies are written again on every resume, so a token that changed while another screen
        // was in front reaches the page.
        syncCookie();
        TCAgent.onPageStart(ZcqApplication.instance(), title);
        // Tells the page it came to the foreground (type 1); onPause sends type 2 to the same
        // function.
        webView.loadUrl("javascript:onZcqInOrBackWebView({code:200,content:{type:1}})");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), title);
        // Records leaving the page under its current title, which may have been changed by the
        // page since launch.
        EventTracker.track(title,"切出", 1939);
        webView.loadUrl("javascript:onZcqInOrBackWebView({code:200,content:{type:2}})");
    }
    /**
     * Builds a new share popup from the current share fields and replaces the previous one; it
     * does not show it.
     */
    private void showShare() {
        ShareItem shareItem = new ShareItem();
        shareItem.shareTitle = title;
        shareItem.shareType = shareType;
        // Empty or literal "null" descriptions, as can come from page data, fall back to the
        // default text.
        if (TextUtils.isEmpty(shareDesc) || "null".equals(shareDesc)) {
            shareDesc = "走出趣-让出国工作更简单";
        }
        shareItem.shareDesc = shareDesc;
        shareItem.shareSingleDesc = shareItem.shareDesc;
        shareItem.shareImageUrl = TextUtils.isEmpty(shareImageUrl) ? "https://photoscdn.51zouchuqu.com/icon/bg_120_120_lite.png" : shareImageUrl;
        // Only the overseas-guarantee FAQ page uses job type 211; every other page uses 0. The
        // same URL check decides whether results and new intents are forwarded to the popup.
        if(ContainsUtil.contains(url, "/faqs/overseas-guarantee/index.html")){
            shareItem.ShareJobType= 211;
        }else{
            shareItem.ShareJobType= 0;
        }

        shareItem.setShareWebUrl(TextUtils.isEmpty(shareUrl) ? url : shareUrl);
        sharePopup = new ShareBasePopupWindow(this, shareItem);
        sharePopup.setShareOptionsFromJson(shareTypeArray);
        sharePopup.setShareSource("H5","","");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The popup is built on demand here, because the guarantee-page branch below calls into
        // it.
        if(sharePopup == null){
            showShare();
        }
        if(ContainsUtil.contains(url, "/faqs/overseas-guarantee/index.html")){
            sharePopup.onActivityResult(this, requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            // Request 101 comes from the single-photo picker opened by the photo dialog.
            if (requestCode == 101) {//返回图片
                List<String> photos = null;
                if (data != null) {
                    //获取选中图片的（图片路径）集合
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                selectedPhotos.clear();//重新添加图片
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                    // The picker is limited to one photo, so only the first path is uploaded.
                    File file = new File(photos.get(0));
                    // Upload key layout: folder/upload-folder/time/file-name, for example
                    // "avatar/F/123/a.jpg" for file a.jpg, upload folder F and time 123 ms.
                    String savePath = String.format("%s/%s/%s/%s", "avatar", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                    onUpLoadImageView(file,savePath);
                }
            } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                if (photoPicker == null) {
                    photoPicker = new ImageCaptureManager(this);
                }
                // The captured photo is registered with the media gallery before it is uploaded.
                photoPicker.galleryAddPic();
                String path = photoPicker.getCurrentPhotoPath();
                List<String> photos = new ArrayList<>();
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.getInstance().setText("图片出错，请重新选择").show();
                    return;
                }
                photos.add(path);
                selectedPhotos.clear();
                selectedPhotos.addAll(photos);
                File file = new File(photos.get(0));
                // Camera shots go under the "image" prefix, while picked photos go under "avatar".
                String savePath = String.format("%s/%s/%s/%s", "image", DensityUtils.getUploadFolder(), System.currentTimeMillis(), file.getName());
                onUpLoadImageView(file,savePath);

            } else if (requestCode == 2) {
                //返回多张图片
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                uploadSelectedImages(photos);
            } else if (requestCode == 1110) {
                //录音
                String resultUrl = data.getStringExtra("url");
                // Request 1110 is handled as the recording result and answers the name stored for
                // bridge code 31.
                webView.loadUrl("javascript:" + getCallbackName(31) + "({code:200,content:'" + resultUrl + "'})");
            } else if(requestCode == 1111) {
                String resultUrl = data.getStringExtra("url");
                // Request 1111 is started by handleRecordPermission; the video URL goes to the
                // name stored for code 32.
                webView.loadUrl("javascript:" + getCallbackName(32) + "({code:200,content:'" + resultUrl + "'})");
            }
        }
        // The payment result is checked outside the RESULT_OK block, because success arrives as
        // result code 200.
        if (requestCode == 201) {
            //支付返回
            if (resultCode == 200) {
                // Success is reported twice: to a fixed global onPaySuccess function and to the
                // name the page gave with code 30.
                String payid = data.getStringExtra("PAYID");
                webView.loadUrl("javascript:onPaySuccess({unionOrderId:'"+payid+"',code:200})");
                webView.loadUrl("javascript:" + getCallbackName(30) + "({code:200,content:'" + payid + "'})");
            } else {
                webView.loadUrl("javascript:" + getCallbackName(30) + "({code:400,content:''})");
            }
        }

    }
    /**
     * Empty or null selections answer the page right away with code 400 and an empty array.
     */
    private void uploadSelectedImages(List<String> photos) {
        if (photos == null || photos.size() == 0) {
            sendCallback(2, 400, new ArrayList<String>());
        } else {
            QiniuUploadManager.getInstance()
                    .uploadImages(FileTypeEnum.IMAGE, (ArrayList<String>)photos, "default", new QiniuUploadManager.AbsQiniuUploadCallBack() {

                        @Override
                        public void onStart(int count, int total) {
                            // count is zero-based; with count 0 and total 3 the loading text
                            // starts with "1/3".
                            onStartLoading((count + 1) + "/" + total + "照片上传中,请稍后...");
                        }

                        @Override
                        public void onError(String errorMsg, int num) {
                            ToastUtils.getInstance().setText("图片上传失败").show();
                            sendCallback(2, 400, new ArrayList<String>());

                        }

                        @Override
                        public void onFinish(ArrayList<String> photos, boolean everySucceed) {
                            onEndLoading();
                            // A partial success is treated as a failure, so the page receives
                            // either every URL or an empty array.
                            if (everySucceed) {
                                sendCallback(2, 200, photos);

                            } else {
                                sendCallback(2, 400, new ArrayList<String>());
                            }
                        }
                    });
        }
    }
    /**
     * Renders the list as a JSON array. For key 2, state 200 and ["a","b"] the page runs
     * name({code:200,content:["a","b"]}), where name is the one stored for the key.
     */
    private void sendCallback(int key,int state, List<String> photos) {
        String onSelectedImage = "javascript:"+ getCallbackName(key) +"({" +
                "code:" + state + "," +
                "content:" + GsonUtils.toJson(photos) +
                "})";

        webView.loadUrl(onSelectedImage);
    }


    /**
     * Holds the last chosen photos; it is passed back to the single-photo picker as the
     * pre-selection.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private ImageCaptureManager photoPicker;

    private SelectPopup photoDialog;

    /**
     * Uploads one file under savePath and returns its URL through the global onSelectedImage
     * function rather than through a stored callback name.
     */
    public void onUpLoadImageView(File file, String savePath) {

        FileUploader uploader = new FileUploader(1);
        uploader.upload(file, savePath, new FileUploader.SingleUploadListener() {
            @Override
            public void onProgress(String key, int process) {
                super.onProgress(key, process);
                // Each progress tick re-shows the loading text with the current percentage.
                onStartLoading("图片上传中" + process + "%");
            }

            @Override
            public void onSuccess(String key, ResponseInfo info, JSONObject response) {
                // A success without a response body only hides the loading state; the page is not
                // told.
                if (response == null) {
                    onEndLoading();
                    return;
                }
                uploadedImageUrl = response.optString("url");
                webView.loadUrl("javascript:onSelectedImage('"+ uploadedImageUrl +"')");
                ToastUtils.getInstance().setText("图片上传成功").show();
                onEndLoading();

            }

            @Override
            public void onFailure(String key, ResponseInfo info, JSONObject response) {
                super.onFailure(key, info, response);
                ToastUtils.getInstance().setText("图片上传失败，请重新上传").show();
                onEndLoading();
            }
        });
    }

    /**
     * Set from "extra_key"; decides whether onPageLoaded shows the close button.
     */
    private boolean closeOnBack;
    private String uploadedImageUrl;
    private String shareDesc;
    private JSONArray shareTypeArray;
    private String shareImageUrl;
    private ArrayList<MenuModel> menuList;
    /**
     * Set by bridge code 15 and EnabledHolder events; refreshShareVisibility ORs it with the menu
     * state.
     */
    private boolean isShareEnabled =false;//控制分享按钮显示状态
    private boolean isMenuShown =false;//是否显示菜单
    private MenuPopupWindow webViewWidget;
    /**
     * At most one player exists; bridge code 7 releases the old one before creating another, and
     * onStop releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Id of the integral stay task; started on each page load and cancelled in onDestroy.
     */
    private int stayTaskId;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents are forwarded to the share popup only on the guarantee page and only after
        // the popup exists.
        if(sharePopup != null && ContainsUtil.contains(url, "/faqs/overseas-guarantee/index.html")){
            sharePopup.onNewIntent(this, intent);
        }
    }

    @Subscribe
    @RequiresApi
    public void onRefreshShareDisEnable(EnabledHolder event) {
        // Events can arrive while the activity is closing; ignoring them avoids touching views
        // that are being torn down.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (webView != null) {
            isShareEnabled = event.flag;
            titleBar.getRightImageView().setVisibility(isShareEnabled ? View.VISIBLE : View.GONE);
            // Enabling share also rebuilds the popup from the current share fields.
            if (isShareEnabled) {
                showShare();
            }
        }
    }

    @Subscribe
    @RequiresApi
    public void onShareContent(ShareHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The fields are only stored here; an already built popup keeps its old content until
        // showShare runs again.
        if (webView != null && event.model != null) {
            title = event.model.title;
            shareUrl = event.model.link;
            shareDesc = event.model.desc;
            shareImageUrl = event.model.imgUrl;
            shareDisMsg = event.model.disMsg;

        }
    }

    /**
     * Handlers without a thread mode run on the posting thread, so these view updates assume
     * events are posted from the main thread.
     */
    @Subscribe
    public void onRefreshTitle(TextHolder event) {
        if (titleBar != null) {
            titleBar.setTitle(event.text);
        }
    }

    @Subscribe
    public void onRefreshTitleColor(KeyHolder event) {
        if (titleBar != null) {
            String color = event.text;
            if (!TextUtils.isEmpty(color)) {
                // The same color string is applied to both the status bar and the title bar; an
                // empty value leaves both unchanged.
                DensityUtils.setStatusBarColor(this, color);//设置状态栏颜色
                titleBar.setTitleBarBackgroundColor(color);
            }
        }
    }

    @Subscribe
    public void onRefreshRightTitle(StatusInfo status) {
        if (titleBar != null) {
            // flag shows a submit button that opens status.url in a new instance of this activity;
            // a false flag hides both the submit button and the right image.
            if (status.flag) {
                titleBar.showSubmit();
                titleBar.setSubmitButtonText(status.title);
                titleBar.setSubmitOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                        // Uses "h5_url", which getBundle reads because "url" is absent.
                        intent.putExtra("h5_url",status.url);
                        intent.putExtra("h5_TITLE", status.title);
                        startActivity(intent);
                    }
                });
            } else {
                titleBar.hideSubmit();
                titleBar.hideRightImage();
            }
        }
    }


    @Subscribe
    public void onRefreshUploadImage(EmptyHolder event) {
        // A new camera manager and dialog are created for every request; their listeners are
        // attached right after the dialog is shown.
        if (webView != null) {
            photoPicker = new ImageCaptureManager(this);
            photoDialog = new SelectPopup(this);
            photoDialog.show();
            setupPhotoDialog();
        }
    }
    @Subscribe
    public void onShareMenuData(MenuList event) {
        if (webView != null) {
            // Replaces the list that refreshShareVisibility counts.
            menuList = event.menus;
        }
    }
    /**
     * 设置H5返回监听
     */
    @Subscribe
    public void onH5BackEvent(FlagTextHolder event) {
        // Replaces the back listener set in initView: a true flag calls the named page function
        // with no arguments, otherwise the button simply finishes the activity. The hardware back
        // key is not affected.
        if (webView != null&&titleBar != null) {
            titleBar.setBackOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event.flag) {
                        webView.loadUrl("javascript:"+event.text+"()");
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 系统返回
     */
    @Subscribe
    public void onBackEvent(FlagHolder event) {
        if(webView != null&&titleBar!=null){
            // Only a true flag closes the page; false is ignored.
            if(event.flag){
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(CountHolder event) {
        if (webView != null) {
            if (titleBar != null) {

            }
        }
    }

    @Subscribe
    public void onChangeArticle(StyleConfig event) {
        // Passes the article id and its read, praise and collect counts to the page, each as a
        // quoted string.
        if(webView != null) {
            webView.loadUrl("javascript:onChangeArticle({id:'"+event.name+"',readCount:'"+event.valueOne+"',praiseCount:'"+event.valueTwo+"',collectCount:'"+event.valueThree+"'})");
        }
    }

    private void setupPhotoDialog() {
        if (photoDialog != null) {
            photoDialog.setSaveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog.dismiss();
                    // If either permission is missing, checkCameraPermission requests it and
                    // returns false. The user gets a toast and must tap again after granting.
                    if (checkCameraPermission()) {
                        launchCamera();
                    } else {
                        ToastUtils.getInstance().setText("请您前往'设置'，请您打开手机存储及相机权限").show();
                    }
                }
            });
            photoDialog.setCallListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog.dismiss();
                    // Request code 101 routes the result to the single-photo branch of
                    // onActivityResult.
                    PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setPreviewEnabled(false).setSelected(selectedPhotos).start(WebViewActivity.this, 101);
                }
            });

        }
    }
    /**
     * 向webview传递消息
     */
    @Subscribe
    public void onWebviewExchange(PairHolder object) {
        // first names the page function and second is inserted verbatim as its argument text;
        // first "f" with second "{a:1}" runs f({a:1}).
        webView.loadUrl("javascript:" +object.first + "(" + object.second + ")");
    }

    /**
     * Built by showShare and shareMiniProgram; null until share data arrives.
     */
    private ShareBasePopupWindow sharePopup;
    
    private String title;
    /**
     * Set by bridge code 10; while true, both back paths call monitorCallbackName instead of
     * navigating.
     */
    private boolean monitorMode;
    private String monitorCallbackName;
    /**
     * 1 builds the popup straight away in setShareContent; other values first download the image.
     */
    private int shareType = 1;
    /**
     * Runs on the main thread because most cases touch views or start activities. Every JSON or
     * runtime failure inside is caught and logged, so a malformed request gets no reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsWithNativeActive(CodeMessage codeMessage) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject param = new JSONObject(codeMessage.message);
            String callback = param.optString("zcqCallBack");
            Map<String, String> map = new HashMap<>();
            // Every bridge call is tracked under the page-supplied channelId with an empty
            // property map.
            EventTracker.track(param.optString("channelId"),map);
            // The name is stored for every code before dispatch, so later async results (codes 2,
            // 30, 31, 32) can find it through getCallbackName.
            callbackNames.put(codeMessage.code,callback);
            // Cases that clear the local callback reply later or elsewhere. The others fall
            // through to the shared reply after the switch, usually with an empty content object.
            switch (codeMessage.code) {
                case 0://直拨电话
                    callPhone(param.optString("phoneNum"));
                    break;
                case 1://短信息
                    doSendSMSTo(param.optString("phoneNumber"), param.optString("msg"));
                    break;
                case 2://图片选择
                    int count = param.optInt("num");
                    // The reply comes from sendCallback after the pick and upload, or immediately
                    // with 400 if permission is refused.
                    callback = "";
                    requestPhotoPermission(count);
                    break;
                case 3://地址回传
                    callback = "";
                    // Location replies go through sendLocationResult, which reads the callback
                    // name from param directly.
                    LocationCityManager.getInstance().locate(this,(cityId, cityName, longitude, latitude) -> {
                        sendLocationResult(jsonObject,param,cityId,cityName,longitude,latitude);
                    });
                    break;
                case 5://软键盘输入
                    // getBoolean throws when "isShow" is missing, which aborts the whole request
                    // without a reply.
                    boolean isShowKeyboard = param.getBoolean("isShow");
                    String inputCallback = param.optString("zcqCallBack");
                    int length = param.optInt("length");
                    RelativeLayout root = (RelativeLayout) findViewById(R.id.rl_web_input_root);
                    EditText etContent = (EditText) findViewById(R.id.et_web_input_content);
                    TextView tvs =  (TextView) findViewById(R.id.tv_web_input_finish);
                    if (isShowKeyboard) {
                        // The reply is sent later, when the finish button is pressed, using
                        // inputCallback captured here.
                        callback = "";
                        root.setVisibility(View.VISIBLE);
                        etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
                        tvs.setOnClickListener(v -> {
                            sendInputMessage(jsonObject, etContent, inputCallback, v);
                        });
                    } else {
                        root.setVisibility(View.GONE);
                    }
                    break;
                case 6://复制到剪切板
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("msg", param.optString("msg"));
                    clipboard.setPrimaryClip(clip);
                    break;
                case 7://播放音频
                    // This local url shadows the field url; the page address itself is not
                    // changed.
                    String url = param.optString("url");
                    boolean auto = param.optBoolean("auto");
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(this, Uri.parse(url));
                    // The player always prepares, but starts on its own only when "auto" is true;
                    // code 8 can start it later.
                    mediaPlayer.setOnPreparedListener(mp -> {
                        if(auto){
                            mp.start();
                        }
                    });
                    mediaPlayer.prepareAsync();
                    break;
                case 8://暂停/播放
                    // This return also skips the shared reply, so the page hears nothing when no
                    // player exists.
                    if (mediaPlayer == null) return;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        // Toggles the state: a paused or prepared player starts, a playing one
                        // pauses.
                        mediaPlayer.start();
                    }
                    break;
                case 9:
                    String systemUrl = param.optString("url");
                    boolean isAuto = param.optBoolean("auto");
                    PlayVideoActivity.startActivity(this, systemUrl, isAuto);
                    break;
                case 10://返回监听
                    callback = "";
                    // Reads the name directly from param rather than from callbackNames;
                    // "isMonitor" false turns monitor mode off again.
                    monitorMode = param.optBoolean("isMonitor");
                    monitorCallbackName = param.optString("zcqCallBack");
                    break;
                case 11://h5自定义返回
                    // Goes back only when there is history; unlike the title-bar back button, it
                    // never finishes the activity.
                    if(webView!=null&& webView.canGoBack()){
                        webView.goBack();
                    }
                    break;
                case 12://关闭页面
                    finish();
                    break;
                case 13://埋点
                    String name = param.optString("trackName");
                    JSONObject content = param.optJSONObject("content");
                    if(name!=null){
                        // optString returns an empty string rather than null for a missing name,
                        // so the event is always tracked.
                        EventTracker.track(name,content);
                    }
                    break;
                case 14://是否显示标题栏
                    int type = param.getInt("type");
                    // Only type 2 shows the bar; every other value, including an unexpected one,
                    // hides it.
                    if(type==2){
                        titleBar.setVisibility(View.VISIBLE);
                    }else {
                        titleBar.setVisibility(View.GONE);
                    }
                    break;
                case 15://控制分享按钮
                    isShareEnabled = param.getBoolean("isShow");
                    // Showing or hiding the share button here leaves the existing popup unchanged.
                    refreshShareVisibility();
                    break;
                case 16://控制菜单显示
                    boolean isShowMenu = param.getBoolean("isShow");
                    if(webViewWidget!=null) {
                        // The flag is stored even when the popup is missing, so the button state
                        // still counts it.
                        webViewWidget.setLoginViewVisible(isShowMenu);
                    }
                    isMenuShown = isShowMenu;
                    refreshShareVisibility();
                    break;
                case 17://菜单添加
                    int menuType = param.optInt("type");
                    String titleName = param.optString("titleName");
                    JSONObject nativeContent = param.optJSONObject("content");
                    String nativeCallBack = nativeContent.optString("url");
                    // Type 1 menu entries carry a URL; every other type carries an Android class
                    // name under "andClass".
                    if(menuType!=1) {
                        //客户端类名
                        nativeCallBack = nativeContent.optString("andClass");
                    }
                    MenuModel menu = new MenuModel(menuType,titleName,nativeCallBack,param.optString("parameters"));
                    // Keyed by title, so a second entry with the same title replaces the first.
                    // The list is rebuilt in insertion order.
                    menuModels.put(menu.title,menu);
                    this.menuList = new ArrayList<>(menuModels.values());
                    refreshShareVisibility();
                    break;
                case 18://设置自定义标题颜色
                    // Colors arrive without "#". A value Color.parseColor cannot read throws after
                    // the background is already set, leaving the bar half-styled.
                    String backgroundColor = "#" + param.optString("background");
                    String fontColor = "#"+ param.optString("color");
                    titleBar.setTitleBarBackgroundColor(backgroundColor);
                    titleBar.setSubmitTextColor(Color.parseColor(fontColor));
                    titleBar.setTitleTextColor(Color.parseColor(fontColor));
                    titleBar.setSubmit02TextColor(Color.parseColor(fontColor));

                    titleBar.getRightImageView().setColorFilter(Color.parseColor(fontColor));
                    titleBar.getBackButtonButton().setColorFilter(Color.parseColor(fontColor));
                    break;
                case 19://设置标题
                    if(titleBar!=null) {
                        titleBar.setTitle(param.optString("msg"));
                    }
                    break;
                case 21://申请存储权限后分享
                    // Once storage access is granted, the already built share popup is shown.
                    new RxPermissions(this)
                            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(this::handleStoragePermission);
                    break;
                case 22://自定义分享
                    setShareContent(param);
                    break;
                case 24://打开会话
                    // Opens a private conversation with the page-supplied user id.
                    Bundle bundle = ConversationActivity.getBundle(0);
                    RongyunAppContext.getInstance().startConversation(this, param.optString("userID"), "", bundle, 0);
                    break;
                case 26://检查支持的接口
                    // Reports which bridge functions exist: each object in jsApiList maps a
                    // function name to a result key. A name that is a public method of ZcqJsBridge
                    // gets 1, otherwise 0; for example {"f":"k"} yields {"k":1} when ZcqJsBridge
                    // has a method f.
                    JSONArray jsApiList = param.optJSONArray("jsApiList");
                    Method[] methods = ZcqJsBridge.class.getMethods();
                    Map clientMap = new HashMap<>();
                    for (int i = 0; i < jsApiList.length(); i++) {
                        clientMap.putAll(GsonUtils.parseJson2Map(jsApiList.optJSONObject(i).toString()));
                    }
                    for (Map.Entry nameSet : (Set<Map.Entry>) clientMap.entrySet()) {
                        String jsName = (String) nameSet.getKey();
                        // Every requested key is first set to 0, so unsupported names still appear
                        // in the reply.
                        jsonObject.put((String) nameSet.getValue(), 0);
                        for (Method method : methods) {
                            if (TextUtils.equals(jsName, method.getName())) {
                                jsonObject.put((String) nameSet.getValue(), 1);
                            }
                        }
                    }
                    break;
                case 27://获取版本号及Token
                    jsonObject.put("version", DensityUtils.getVersionName(this));
                    // The token is handed out only while the WebView shows a page on
                    // COOKIE_DOMAIN; other pages get the version alone.
                    if (isCookieDomainPage()) {
                        jsonObject.put("token", UserManager.getInstance().getToken());
                    }
                    break;
                case 28://打开制定页面
                    JSONObject classNames = param.optJSONObject("className");
                    // Opens the Android class named by "andClass" with the raw "parameters"
                    // string.
                    ActivityLauncher.start(this,classNames.optString("andClass"),param.optString("parameters"));
                    break;
                case 29://分享动态
                    // Opens the post screen with the page's share data instead of the share popup.
                    ShareItem webShareInfo= new ShareItem();
                    JSONObject object = param.optJSONObject("content");
                    webShareInfo.shareTitle = object.optString("title");
                    webShareInfo.shareDesc = object.optString("description");
                    webShareInfo.setShareWebUrl(object.optString("url"));
                    webShareInfo.shareImageUrl = object.optString("imageUrl");
                    Intent intent = new Intent(this, PostInfoActivity.class);
                    intent.putExtra("H5_SHARE",webShareInfo);
                    startActivity(intent);
                    break;
                case 30://支付
                    // The result comes back through onActivityResult request 201 and the name
                    // stored for code 30.
                    callback = "";
                    String wxOrderInfo = param.optString("orderInfo");
                    String price = param.optString("price");
                    String orderPayId = param.optString("mOrderPayId");
                    // An empty or non-numeric price throws here, which ends the request before
                    // payment starts.
                    PayHelper.getOrderSing(this, wxOrderInfo, Double.valueOf(price), orderPayId);
                    break;
                case 31://录音
                    // The recording result arrives as request 1110 in onActivityResult.
                    callback = "";
                    RecordingActivity.startActivity(this);
                    break;
                case 32://录像
                    callback = "";
                    // The recorder opens only if every permission in RECORD_VIDEO is granted.
                    new RxPermissions(this)
                            .request(PermissionConstants.RECORD_VIDEO)
                            .subscribe(this::handleRecordPermission);
                    break;
                case 33://本地保存图片
                    // Asynchronous; it reports success or failure by toast and does not answer the
                    // page beyond the default reply below.
                    saveImageFromJs(param);
                    break;
                case 34://分享小程序
                    // Failures here are caught locally, so the shared reply below is still sent.
                    try {
                        shareMiniProgram(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 35://客服页面
                    String chatType = param.optString("type");
                    // Type "2" passes true to startChat; any other value, including a missing one,
                    // passes false.
                    if ("2".equals(chatType)) {
                        SobotChatHelper.startChat(this, true);
                    } else {
                        SobotChatHelper.startChat(this, false);
                    }
                    break;
                case 36://关闭键盘
                    DeviceUtils2.hideKeyboard(mContext);
                    break;
                case 37://返回是否有虚拟键盘
                    // Replies 1 when the device has a navigation bar, otherwise 0.
                    jsonObject.put("type", DensityUtils.hasNavigationBar(mContext) ? 1 : 0);
                    break;
                case 38://获取app网络状态
                    jsonObject.put("type", NetworkUtils.getNetworkType());
                    break;
                case 39://升级会员
                    UserModel mUserModel = UserManager.getInstance().getUserModel();
                    if (mUserModel != null) {
                        // Marks the cached user as member level 1 and announces it through a
                        // CountHolder event; the server is not contacted here.
                        mUserModel.memberLevel = 1;
                        EventBus.getDefault().post(new CountHolder(1));
                    }
                    break;
                case 40://打开新网页
                    String navUrl = param.optString("url");
                    // An empty URL is ignored; otherwise a new WebViewActivity is opened, leaving
                    // this one in place.
                    if(!TextUtils.isEmpty(navUrl)) {
                        WebViewActivity.startActivity(mContext, navUrl);
                    }
                    break;
                default://不支持
                    // Unknown codes show a toast, but the callback is not cleared, so the page
                    // still gets a code 200 reply with empty content.
                    ToastUtils.show("当前版本不支持");
                    break;
            }
            // Shared reply for synchronous cases; jsonObject holds data only for codes 26, 27, 37
            // and 38.
            if (!TextUtils.isEmpty(callback)) {
                webView.loadUrl("javascript:"+callback+"({code:200,content:"+jsonObject.toString() +"})");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Gson's LinkedTreeMap iterates in insertion order, which fixes the order of menu entries.
     */
    private Map<String,MenuModel> menuModels = new LinkedTreeMap<>();

    /**
     * Checks the page currently shown, not the launch url, so a redirect away from COOKIE_DOMAIN
     * stops token access.
     */
    private boolean isCookieDomainPage() {
        String pageUrl = webView != null ? webView.getUrl() : null;
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Only http and https pages can qualify; other schemes and host-less URLs return false.
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The suffix test includes the dot, so only true subdomains match; a host that merely ends
        // with the same letters but has no dot before them fails.
        return host.equals(COOKIE_DOMAIN.substring(1)) || host.endsWith(COOKIE_DOMAIN);
    }
    private void sendLocationResult(JSONObject jsonObject, JSONObject param, String cityId, String cityName, String longitude, String latitude) {
        int result = 200;
        // An empty longitude is treated as a failed fix: code 400 with an empty content object.
        if (TextUtils.isEmpty(longitude)) {
            result = 400;
        } else {
            try {
                jsonObject.put("cityName", cityName);
                // Longitude goes under "j" and latitude under "w", alongside the city name.
                jsonObject.put("j", longitude);
                jsonObject.put("w", latitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        webView.loadUrl("javascript:" + param.optString("zcqCallBack") + "({code:" + result + ",content:" + jsonObject.toString() + "})");
    }

    /**
     * Sends the trimmed text with isSend true, then clears the field and hides the keyboard. The
     * same jsonObject is reused on each press, so its keys are overwritten.
     */
    private void sendInputMessage(JSONObject jsonObject, EditText etContent, String callback, View v) {
        try {
            jsonObject.put("msg", etContent.getText().toString().trim());
            jsonObject.put("isSend", true);
            webView.loadUrl("javascript:" + callback + "({code:200,content:" + jsonObject.toString() + "})");
            etContent.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * requestEach emits one Permission per request. When a rationale should be shown nothing
     * happens; after a permanent denial a toast points to settings.
     */
    private void handleStoragePermission(Permission permission) throws Exception {
        if (permission.granted) {
            if(sharePopup != null){
                sharePopup.show();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            ToastUtils.show("请到设置中开启存储权限");
        }
    }

    /**
     * request() emits a single Boolean that is true only when every requested permission was
     * granted.
     */
    private void handleRecordPermission(Boolean granted) throws Exception {
        if (granted) {
            startActivityForResult(new Intent(this, VideoRecordActivity.class), 1111);
        } else {
            // 用户拒绝了该权限
            ToastUtils.show("请到设置中开启录像权限");
        }
    }

    /**
     * The image is loaded and saved only after storage permission is granted; permission results
     * arrive in saveImageWithPermission.
     */
    @SuppressLint("CheckResult")
    private void saveImageFromJs(JSONObject param) {
        new RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> saveImageWithPermission(param, permission));
    }

    private void saveImageWithPermission(JSONObject param, Permission permission) throws Exception {
        if (permission.granted) {
            onStartLoading();
            int type = param.optInt("type");
            String data = param.optString("data");
            RequestBuilder<Bitmap> bitmapRequestBuilder;
            if (type == 1) {
                // Type 1 data is a data URI; the Base64 text after the first comma is decoded. Any
                // other type is treated as a URL or path that Glide can load.
                String dataHeader = data.split(",")[1];
                byte[] bytes = Base64.decode(dataHeader, Base64.DEFAULT);
                bitmapRequestBuilder = Glide.with(this).asBitmap().load(bytes);
            } else {
                bitmapRequestBuilder = Glide.with(this).asBitmap().load(data);
            }
            // The loading state set above is cleared in both the success and the failure callback.
            bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    onEndLoading();
                    BitmapUtils.saveBitmapToAlbum(WebViewActivity.this, resource);
                    ToastUtils.show("保存图片成功");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    onEndLoading();
                    ToastUtils.show("保存图片失败");
                }
            });
        } else if (permission.shouldShowRequestPermissionRationale) {
        } else {
            ToastUtils.show("请到设置中开启存储权限");
        }
    }

    /**
     * Stores the page's share fields for showShare and the title-bar button; the popup is not
     * shown here.
     */
    private void setShareContent(JSONObject param) {
        int type = param.optInt("shareType");
        JSONArray shareTypeArray = param.optJSONArray("type");
        JSONObject object = param.optJSONObject("content");
        String title = object.optString("title");
        String description = object.optString("description");
        String url = object.optString("url");
        String imgUrl = object.optString("imageUrl");
        shareType = type;
        this.title = title;
        this.shareUrl = url;
        this.shareDesc = description;
        this.shareImageUrl = imgUrl;
        this.shareTypeArray = shareTypeArray;
        if (type == 1) {
            showShare();
        } else {
            // Other share types need a local image file, so the picture is downloaded and saved
            // before the popup is built, with the file path replacing the remote URL.
            Glide.with(this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // File names come from the current time in milliseconds, so each share saves a
                    // separate file.
                    String imagePath = BitmapFileUtils.saveBitmap(WebViewActivity.this, resource, System.currentTimeMillis() + ".jpg");
                    shareImageUrl = imagePath;
                    showShare();
                }
            });
        }
    }

    /**
     * Builds a share item with a mini-program path and page URL, prepares its thumbnail, and
     * installs the popup once the image is ready.
     */
    private void shareMiniProgram(JSONObject param) {


        int type = param.optInt("shareType");
        JSONArray shareTypeArray = param.optJSONArray("type");
        JSONObject object = param.optJSONObject("content");
        String title = object.optString("title");
        String description = object.optString("description");
        String url = object.optString("url");
        String imgUrl = object.optString("imageUrl");
        int imgType = object.optInt("imgType");
        String path = object.optString("path");
        String webpageUrl = object.optString("webpageUrl");
        int miniProgramType = object.optInt("miniProgramType");



        ShareItem webShareInfo= new ShareItem();
        webShareInfo.miniProgramPath = path;
        webShareInfo.shareTitle = title;
        webShareInfo.shareDesc = description;
        webShareInfo.setShareWebUrl(url);
        webShareInfo.webpageUrl = webpageUrl;
        webShareInfo.miniProgramType = miniProgramType;
        webShareInfo.shareType = type;
        // 2 is the share kind set for mini-program shares; ordinary shares leave it unset.
        webShareInfo.wxShareType = 2;

        RequestBuilder<Bitmap> target;
        if (imgType == 1) {
            // imgType 1 means a data URI, decoded from the Base64 after the comma; otherwise
            // imageUrl is loaded as a URL.
            String dataHeader = imgUrl.split(",")[1];
            byte[] bytes = Base64.decode(dataHeader, Base64.DEFAULT);
            target = Glide.with(this).asBitmap().load(bytes);
        } else {
            target = Glide.with(this).asBitmap().load(imgUrl);
        }
        target.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Every mini-program share writes to the same "share.jpg", replacing the previous
                // image; a failed save stops the share silently.
                String filePath = BitmapFileUtils.saveBitmap(WebViewActivity.this, resource, "share.jpg");
                if (filePath == null) return;
                File file = new File(filePath);
                // ignoreBy(100) tells Luban to leave files under about 100 KB uncompressed; the
                // output goes next to the source file.
                Luban.with(WebViewActivity.this).load(file).ignoreBy(100).setTargetDir(file.getParent()).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        webShareInfo.shareImageUrl = file.getAbsolutePath();
                        webShareInfo.shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // The popup replaces any earlier one but is not shown; the title-bar share
                        // button or code 21 shows it.
                        sharePopup = new ShareBasePopupWindow(WebViewActivity.this, webShareInfo);
                        sharePopup.setShareOptionsFromJson(shareTypeArray);
                        sharePopup.setShareSource("H5","","");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
            }
        });

    }

    /**
     * Stored from ShareHolder events.
     */
    private boolean shareDisMsg;

    /**
     * The share button is visible when any of three things holds: the menu is shown, share is
     * enabled, or at least one menu entry exists.
     */
    private void refreshShareVisibility() {
        boolean shareVisible = isMenuShown;
        if(isShareEnabled){
            shareVisible = true;
        }
        if(menuList != null && menuList.size() > 0){
            shareVisible = true;
        }
        titleBar.getRightImageView().setVisibility(shareVisible ? View.VISIBLE : View.GONE);
    }

    private void callPhone(String phoneNum) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The call starts only after CALL_PHONE is granted; a refusal does nothing.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> doCall(phoneNum,granted));
    }

    private void doCall(String phoneNum,Boolean granted) throws Exception {
        if(granted){
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials at once, with no confirmation screen.
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        }
    }
    @Subscribe
    public void onLocationData(NameHolder event){
        // Looks up the location again for each request and answers the function named in the
        // event.
        if(webView!=null) {
            LocationCityManager.getInstance().locate(this,(cityId, cityName, longitude, latitude) -> notifyLocation(event,cityId,cityName,longitude,latitude));
        }
    }
    private void notifyLocation(NameHolder event, String cityId, String cityName, String longitude,String latitude) {
        // Every value is sent as a quoted string, including the coordinates.
        webView.loadUrl("javascript:" +event.text + "({cityId:'" + cityId + "'" + ","+ "cityName:'" + cityName + "'"+","+"longitude:'"+longitude+"'"+","+"latitude:'"+latitude+"'})");
    }

    public void doSendSMSTo(String phoneNumber, String message) {
        // Numbers that PhoneNumberUtils does not accept are ignored without feedback; valid ones
        // open the SMS app with the message body filled in.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }
    //----------------------图片选择-------------------------
    private void requestPhotoPermission(final int maxCount) {
        // Both permissions must be granted together; the combined Boolean goes to openPhotoPicker.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> openPhotoPicker(maxCount, granted));
    }

    private void openPhotoPicker(final int maxCount, Boolean granted) throws Exception {
        // A refusal answers the page's code-2 callback with 400 and an empty array, so the page is
        // not left waiting.
        if (!granted) {
            ToastUtils.show("请到设置中开启相机及存储权限");
            sendCallback(2, 400, new ArrayList<String>());
            return;
        }

        // Request code 2 sends the selection to uploadSelectedImages through onActivityResult.
        PhotoPicker.builder().setPhotoCount(maxCount).setShowCamera(true).setPreviewEnabled(false).start(WebViewActivity.this, 2);
    }
    //-----------拍照部分----------------
    private final int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * 拍照，保存图片
     */
    private void launchCamera() {
        // IOException (no file for the photo) and a missing camera app are both only logged; the
        // page gets no reply.
        try {
            Intent intent = photoPicker.dispatchTakePictureIntent();
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
        }
    }
    //检查相机及存储权限
    private boolean checkCameraPermission() {
        // Both branches send the same request with code 200. The method returns false whenever a
        // permission is missing, so the camera opens only on a later tap.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
            return false;
        }
        return true;
    }

    /**
     * Bridge code to the most recent callback name the page gave for it; each new request with the
     * same code overwrites it.
     */
    private Map<Integer, String> callbackNames = new HashMap<>();

    private String getCallbackName(int code) {
        return callbackNames.get(code);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops audio when the page leaves the screen; code 8 does nothing
        // afterwards because the field is null.
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the stay task started in onPageLoaded and stops EventBus delivery before the
        // WebView is destroyed.
        IntegralHelper.getInstance().cancelTask(stayTaskId);
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // Child views are removed before destroy so the WebView releases them.
            webView.removeAllViews();
            webView.destroy();
            // 通知分析SDK解绑WebView
            AnalysysAgent.resetHybridModel(this, webView);
        }
    }

}
