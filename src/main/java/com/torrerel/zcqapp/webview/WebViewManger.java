package com.torrerel.zcqapp.webview;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.webview.utils.X5WebView;

/**
 * Sets a screen's web view up for the app's pages: JavaScript and storage on, the app's mark in
 * the user agent, the JS bridge ({@link ZcqJsBridge}, as "android"), and a client that reports
 * when a page has loaded or failed. Share results coming back to the screen go on to the bridge.
 */
public class WebViewManger {

    /**
     * Told when the first page has loaded or failed to.
     */
    public interface OnWebviewLoadListener {
        void onLoadFinished();

        void onLoadFailed();
    }

    private final X5WebView webView;
    private final ZcqJsBridge jsBridge;
    private OnWebviewLoadListener loadListener;

    public WebViewManger(BaseActivity activity, X5WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(settings.getUserAgentString() + "zcq-app");
        jsBridge = new ZcqJsBridge(activity, webView);
        webView.addJavascriptInterface(jsBridge, "android");
        webView.setWebViewClient(new UrlWebViewClient(activity, null, null) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (loadListener != null) loadListener.onLoadFailed();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!hasError && loadListener != null) loadListener.onLoadFinished();
            }
        });
    }

    public void setLoadListener(OnWebviewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        jsBridge.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        jsBridge.onActivityNewIntent(activity, intent);
    }
}
