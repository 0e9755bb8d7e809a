package com.cynezo.xiuxiu;

import android.content.Intent;

import com.cynezo.xiuxiu.common.BaseWebViewActivity;

/**
 * A page of the reader's site (an event, a pick): the intent's "index" is the site and "path"
 * the page on it; "pagefresh" loads it again on coming back.
 */
public class BoyiWebActivity extends BaseWebViewActivity {
    private String url;

    @Override
    protected void initializeData() {
        Intent intent = getIntent();
        String index = intent.getStringExtra("index");
        String path = intent.getStringExtra("path");
        url = (index == null ? "" : index) + (path == null ? "" : path);
        mWebView.setRefreshEnable(intent.getBooleanExtra("pagefresh", false));
        loadUrl();
    }

    @Override
    protected void loadUrl() {
        mWebView.loadPage(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canNavigateBack()) {
            mWebView.navigateBack();
        } else {
            super.onBackPressed();
        }
    }
}
