/*
 * A WebView base that moves its progress bar with the scroll position and clears both clients
 * before destroying; getBaseActivity returns the activity from activityHolder.
 */
package com.torrerel.zcqapp.webview;

import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.torrerel.zcqapp.base.ui.BaseActivity;

public abstract class CommonWebView extends WebView {

    private ActivityHolder activityHolder;

    private LineProgressBar progressBar;

    public final BaseActivity getBaseActivity() {
        return activityHolder.getActivity();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (progressBar != null) {
            // The cast expects AbsoluteLayout params; setting x and y to the scroll offsets keeps
            // the bar at the visible top-left.
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.x = l;
            layoutParams.y = t;
            progressBar.setLayoutParams(layoutParams);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


    @Override
    public void destroy() {
        setWebViewClient(null);
        setWebChromeClient(null);
        super.destroy();
    }

    protected CommonWebView() {
        super(null);
    }

}
