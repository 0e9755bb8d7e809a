/*
 * Shows a web page inside an X5WebView and then moves on to the main screen. initView writes the
 * user's login details as cookies through syncCookie before loading the page, so the first request
 * already carries them. The back image in the title bar is hidden, which leaves the next button to
 * move on.
 */
package com.torrerel.zcqapp.sendorders.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.main.MainActivity;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.AppUtils;
import com.torrerel.zcqapp.webview.WebViewManger;
import com.torrerel.zcqapp.webview.utils.X5WebView;

public class SendOrderGuidenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * syncCookie writes its cookies against the host of this URL.
     */
    public static final String PATH_URL = "https://www.company.example/h5/commitment/index.html";
    X5WebView webView;
    WebViewManger webViewManager;


    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.send_order_activity_guidence_layout);
        BaseWhiteTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.hideBackImage();
        webView = findViewById(R.id.inner_webview);
        webViewManager = new WebViewManger(this,webView);
        // Runs before loadUrl so the page request already has the cookies. Its return value is not
        // used here.
        syncCookie();
        webViewManager.loadUrl(PATH_URL);
        findViewById(R.id.next_view).setOnClickListener(this::goToMain);
    }

    /**
     * Finishing after starting MainActivity removes this screen from the back stack, so back from
     * the main screen does not return here.
     */
    private void goToMain(View view){
        EventTracker.onEvent("欢迎页","进入");
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * 将登录信息写入页面域名的 Cookie
     */
    public boolean syncCookie() {
        // Cookies must be accepted before they can be set. Session cookies are cleared first, and
        // the clearing call differs from API level 21 on.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
        } else {
            cookieManager.removeSessionCookie();
        }
        // Cookies go to the URL's host when it has one, or to the full URL when the parsed host is
        // empty. The four values are the auth token, the user id, the app version name and a fixed
        // platform value.
        String domain = Uri.parse(PATH_URL).getHost();
        if (StringUtils2.isEmpty(domain)){
            cookieManager.setCookie(PATH_URL, "x-auth-token=" + UserManager.getInstance().getToken());
            cookieManager.setCookie(PATH_URL, "uid=" + UserManager.getInstance().getUserId());
            cookieManager.setCookie(PATH_URL, "zcqAppVersion=" + AppUtils.getVersionName(ZcqApplication.instance()));
            cookieManager.setCookie(PATH_URL, "p=enterprise");
        }else {
            cookieManager.setCookie(domain, "x-auth-token=" + UserManager.getInstance().getToken());
            cookieManager.setCookie(domain, "uid=" + UserManager.getInstance().getUserId());
            cookieManager.setCookie(domain, "zcqAppVersion=" + AppUtils.getVersionName(ZcqApplication.instance()));
            cookieManager.setCookie(domain, "p=enterprise");
        }
        // Reads the cookie string for the page URL; a non-empty string makes the method return
        // true.
        String webCookie=cookieManager.getCookie(PATH_URL);
        // Below level 21 the cookies are pushed through CookieSyncManager. From 21 on, third-party
        // cookies are allowed for this web view instead.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        return !TextUtils.isEmpty(webCookie);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
