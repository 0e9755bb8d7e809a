/*
 * Ad page built on the shared web view activity. It reads the ad address from the "adurl" extra
 * and a reload-on-resume flag from "pagefresh", then loads the address. A right-side close text
 * that finishes the activity replaces the back arrow, and the back key steps through page history
 * first.
 */
package com.cynezo.xiuxiu.ad;

import android.content.Intent;
import android.view.View;

import com.cynezo.xiuxiu.common.BaseWebViewActivity;

public class XXAdWebActivity extends BaseWebViewActivity {
    private String adUrl;

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void initializeView() {
        super.initializeView();
        mTitleBar.setBackVisible(false);
        mTitleBar.setRightText("关闭");
        mTitleBar.setRightTextViewOnClickListener(closeClickListener);
    }

    @Override
    protected void initializeData() {
        Intent intent = getIntent();
        adUrl = intent.getStringExtra("adurl");
        // Defaults to false, so the page reloads on resume only when the caller asks for it.
        boolean isShouldReloadOnResume = intent.getBooleanExtra("pagefresh", false);
        mWebView.setRefreshEnable(isShouldReloadOnResume);

        loadUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadUrl() {
        mWebView.loadPage(adUrl);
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
