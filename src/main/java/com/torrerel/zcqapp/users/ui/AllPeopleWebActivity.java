/*
 * Hosts an X5 web view that loads the URL from the launching Intent. Before loading, it writes the
 * user's token, user id and app version as cookies for that URL. When a page finishes loading, its
 * title replaces the title bar text, falling back to the activity title. Back presses step back
 * through web history before leaving. Activity results and new intents are forwarded to
 * WebViewManger. From onCreate to onDestroy it listens on EventBus for title bar colour changes.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.utils.DensityUtils;
import com.torrerel.zcqapp.webview.CustomWebViewDownLoadListener;
import com.torrerel.zcqapp.webview.UrlWebViewClient;
import com.torrerel.zcqapp.webview.WebViewManger;
import com.torrerel.zcqapp.webview.beans.KeyHolder;
import com.torrerel.zcqapp.webview.utils.X5WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllPeopleWebActivity extends BaseActivity {
    private X5WebView webView;
    private TextView errorView;
    private WebViewManger webViewManager;
    private String url;
    /**
     * defaultTitle is the activity title captured in initView and also serves as the analytics
     * page name; pageTitle holds the latest page title.
     */
    private String defaultTitle,pageTitle;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The page URL arrives under the extra key "type".
            url = bundle.getString("type");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. EventBus accepts this class because it
        // has a @Subscribe method, onRefreshTitleColor.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.all_people_activity);
        final BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        errorView = (TextView) findViewById(R.id.error);
        webView = (X5WebView) findViewById(R.id.all_people_webview);
        webViewManager = new WebViewManger(this,webView);
        // Captured before any page loads, so it is available as the fallback in onFinish.
        defaultTitle = String.valueOf(getTitle());

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new UrlWebViewClient(this, errorView, new UrlWebViewClient.FinishCallback() {
            @Override
            public void onFinish(String pageTitlte) {
                // A null or empty page title falls back to defaultTitle.
                pageTitle = TextUtils.isEmpty(pageTitlte) ? defaultTitle : pageTitlte;
                titleBar.setTitle(pageTitle);
            }
        }));
        webView.setDownloadListener(new CustomWebViewDownLoadListener(this));

        // Cookies are set before loadUrl, so the first request already carries them.
        syncCookie();
        webViewManager.loadUrl(url);
    }

    /**
     * 注入用户相关信息
     */
    public boolean syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();//获取Cookie管理类
        // Each cookie is set for the page URL, so it is sent only to that site.
        cookieManager.setCookie(url, "x-auth-token=" + UserManager.getInstance().getToken());
        cookieManager.setCookie(url, "uid=" + UserManager.getInstance().getUserId());
        cookieManager.setCookie(url, "zcqAppVersion="+DensityUtils.getVersionName(ZcqApplication.instance()));
        String cookie = cookieManager.getCookie(url);

        // Below API 21, CookieSyncManager must be synced explicitly to persist cookies; newer
        // versions persist them automatically.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this).sync();//同步cookie
        }
        // Returns true when the cookie store holds any cookie for the URL after the writes.
        return !TextUtils.isEmpty(cookie);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With web history, the view steps back and the method returns false without calling
            // super, so the activity stays open. Without history, super handles the key and the
            // screen closes.
            if (webViewManager.canGoBack()) {
                webViewManager.goBack();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses defaultTitle rather than pageTitle, so onPause ends the same page name even after
        // web pages change the title.
        TCAgent.onPageStart(ZcqApplication.instance(),defaultTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),defaultTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null-checked because webViewManager is only created in initView.
        if (webViewManager != null) {
            webViewManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webViewManager != null) {
            webViewManager.onNewIntent(this, intent);
        }
    }


    /**
     * 更新标题背景色
     */
    @Subscribe
    public void onRefreshTitleColor(KeyHolder object){
        // Uses the inherited baseTitleBar. An empty colour string is ignored.
        if (baseTitleBar!=null){
            String color = object.text;
            if(!TextUtils.isEmpty(color)) {
                baseTitleBar.setTitleBarBackgroundColor(color);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters first, then clears and destroys the web view before the base class tears
        // down.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
