package com.cynezo.xiuxiu.common;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.view.BoyiWebView;

/**
 * A screen that shows a web page under its title bar; the page loads again on coming back when
 * the web view asks for that.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected BoyiWebView mWebView;

    @Override
    protected void initializeView() {
        setContentView(R.layout.activity_web);
        mWebView = findViewById(R.id.webView);
        mLoadingLayout.setVisibility(android.view.View.GONE);
        mContentLayout.setVisibility(android.view.View.VISIBLE);
    }

    /** Loads the screen's page. */
    protected abstract void loadUrl();

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mWebView.isRefreshEnable()) {
            loadUrl();
        }
    }
}
