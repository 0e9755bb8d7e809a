package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The reader's web view: pages open inside it, it keeps their history, and it may load the page
 * again whenever its screen comes back.
 */
public class BoyiWebView extends WebView {
    private boolean refreshEnable;

    public BoyiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    public boolean canNavigateBack() {
        return canGoBack();
    }

    public void navigateBack() {
        goBack();
    }
}
