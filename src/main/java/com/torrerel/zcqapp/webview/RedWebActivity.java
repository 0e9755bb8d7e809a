/*
 * Shows a web page in the app's X5WebView with the user's session cookies, a title-bar menu,
 * sharing, and image upload from the page. getBundle stores the URL, title and share values from
 * the intent extras, and initView uses them, so getBundle must run first. initView syncs cookies
 * for the URL, appends an app marker to the user agent, builds the share dialog and loads the
 * page. A file-input request from the page is held in one of two callback fields while a picker
 * opens with request code 0. onActivityResult then answers that callback and clears it.
 */
package com.torrerel.zcqapp.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.communal.widget.WebMenuPopup;
import com.torrerel.zcqapp.share.ShareBasePopupWindow;
import com.torrerel.zcqapp.share.ShareItem;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.model.UserModel;
import com.torrerel.zcqapp.users.ui.TwoCodeActivity;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.utils.X5WebView;

/**
 * 统一用来加载HTML的页面 ,调用兼容x5浏览器的{@link X5WebView }
 */
public class RedWebActivity extends BaseActivity{
    private X5WebView webView;
    private String url = "";
    private String title;
    /**
     * Only one of the two upload callbacks is set per request, depending on which chooser hook the
     * web view called; both are cleared once answered.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;
    private boolean shareEnabled;//是否显示分享
    private String content;//分享内容
    private ShareBasePopupWindow shareDialog;
    private WebMenuPopup menuPopup;//菜单弹出


    /**
     * 功能描述: 同步cookie信息
     *
     * @return boolean
     */
    public boolean syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Three cookies are written for the page URL (auth token, user id and app version name),
        // each in its own setCookie call with one name=value pair.
        String cookie = "x-auth-token=" + UserManager.getInstance().getToken();
        cookieManager.setCookie(url, cookie);
        cookie = "uid=" + UserManager.getInstance().getUserId();
        cookieManager.setCookie(url, cookie);

        cookie = "zcqAppVersion=" + DensityUtils.getVersionName(ZcqApplication.instance());
        cookieManager.setCookie(url, cookie);

        // Read back to report the outcome: the method returns true when the store holds any cookie
        // for the URL.
        String newCookie = cookieManager.getCookie(url);

        // Platforms below Lollipop need an explicit sync before the web view sees the new cookies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this).sync();
        }

        return !TextUtils.isEmpty(newCookie);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle mBundle =getIntent().getExtras();
        // Without extras, url stays empty and title stays null; with extras, each missing key
        // falls back to the default given here.
        if(mBundle!=null){
            url=mBundle.getString("h5_url","");
            title=mBundle.getString("h5_TITLE","远航招聘");
            shareEnabled = mBundle.getBoolean("H5_SHARE",false);
            content=mBundle.getString("H5_CONTENT","远航招聘的详情数据");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window for the soft keyboard so page inputs stay visible, and keeps the
        // keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_red_web);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.bindActivity(this,false);
        titleBar.setTitle(title);
        titleBar.showTitleMenuBtn();
        titleBar.setMenuIcon(R.drawable.icon_dot_image);
        // The popup's item listeners are set again after initMenu on every tap. menuPopup is
        // created at the end of initView, so it exists before any tap arrives.
        titleBar.setTitleMenuBtnOnClick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                menuPopup.initMenu();
                menuPopup.showMenu(titleBar.getTitleMenuBtn());
                menuPopup.setShareListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // shareDialog is built by initShare during initView, before any menu tap
                        // is possible.
                        shareDialog.show();
                        menuPopup.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                menuPopup.setQrCodeListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        menuPopup.dismiss();

                        Intent intent = new Intent(RedWebActivity.this, TwoCodeActivity.class);

                        // Hands the current page URL to the QR code screen.
                        intent.putExtra("h5_url", url);

                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                //如何对接微信公众号
                menuPopup.setWechatListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        menuPopup.dismiss();
                        Intent intent = new Intent(RedWebActivity.this, WebViewActivity.class);
                        intent.putExtra("h5_TITLE", "如何对接微信公众号");

                        // The help page opens in WebViewActivity with the current user id appended
                        // as the company parameter.
                        intent.putExtra("h5_url", " http://www.recruit.example/faqs/weizhan/wechat?company="+UserManager.getInstance().getUserId());

                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                //如何使用招聘管理系统
                menuPopup.setHelpListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        menuPopup.dismiss();
                        Intent intent = new Intent(RedWebActivity.this, WebViewActivity.class);
                        intent.putExtra("h5_TITLE", "帮助");

                        intent.putExtra("h5_url", "http://www.recruit.example/faqs/weizhan/faq/");

                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        webView = (X5WebView) findViewById(R.id.inner_webview);

        // 先同步cookie
        syncCookies();

        // Appends a marker to the existing user agent so the page can tell it runs inside the app.
        // The cookies were synced just above, so the first load already carries them.
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + "zcq-app");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                uploadCallback = uploadFile;
                openImagePicker();
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                uploadCallbackArray = filePathCallback;
                openImagePicker();
                return true;
            }

        });
        // Sharing is prepared before the page loads, using the url read from the intent.
        initShare();
        webView.loadUrl(url);

        menuPopup=new WebMenuPopup(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end events are both keyed by the page title.
        TCAgent.onPageStart(ZcqApplication.instance(), title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), title);
    }

    /**
     * 功能描述: 初始化分享组件信息
     */
    private void initShare() {
        UserModel userModel = UserManager.getInstance().getUserModel();

        ShareItem shareInfo = new ShareItem();

        // Without a user model, the share title uses a generic company placeholder, and the image
        // falls back to the default logo.
        if (userModel != null) {
            // 分享标题
            shareInfo.shareTitle = String.format("%s的微站", userModel.userName);

        } else {
            shareInfo.shareTitle = String.format("%s的微站", "公司");
        }
        shareInfo.shareDesc = "高薪职位热招中，点击收藏，随时关注最新出国机会。";
        shareInfo.shareSingleDesc = shareInfo.shareDesc;

        shareInfo.shareImageUrl = userModel != null && !TextUtils.isEmpty(userModel.avatar) ? userModel.avatar : "http://assets.cdn.recruit.example/logo/logo-120.png";

        shareInfo.setShareWebUrl(url);

        shareDialog = new ShareBasePopupWindow(this, shareInfo);
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 0 is the image picker opened by openImagePicker. The chosen content URI
        // goes to whichever callback is waiting, and an array caller receives a one-element array.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (uploadCallback != null) {
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }

                    if (uploadCallbackArray != null) {
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        uploadCallbackArray.onReceiveValue(new Uri[]{result});
                        uploadCallbackArray = null;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }

            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            }
        }
    }

    private void openImagePicker() {
        // Asks for any openable image through a system chooser; onActivityResult matches its
        // request code 0.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the web view destroyed before the base class teardown runs.
        if(webView!=null){
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
