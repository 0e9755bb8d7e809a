package com.torrerel.zcqapp.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Loads http(s) links in the page and hands other schemes (tel:, mailto:, app links) to the
 * system. A failed load shows errorView; a finished one hides it and reports the page title.
 */
public class UrlWebViewClient extends WebViewClient {

    /**
     * Told when a page has loaded, with its title.
     */
    public interface FinishCallback {
        void onFinish(String pageTitle);
    }

    private final Activity activity;
    private final View errorView;
    private final FinishCallback callback;
    protected boolean hasError;

    public UrlWebViewClient(Activity activity, View errorView, FinishCallback callback) {
        this.activity = activity;
        this.errorView = errorView;
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        hasError = true;
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!hasError && errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onFinish(view.getTitle());
        }
    }
}
