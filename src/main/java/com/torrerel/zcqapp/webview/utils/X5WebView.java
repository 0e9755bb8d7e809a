package com.torrerel.zcqapp.webview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view (Tencent X5). With a progress bar set, the bar follows the page load and
 * hides when it ends, whatever chrome client the screen sets.
 */
public class X5WebView extends WebView {

    private ProgressBar progressBar;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        super.setWebChromeClient(new ProgressChromeClient(null));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(progressBar != null ? new ProgressChromeClient(client) : client);
    }

    /**
     * Shows the load progress, then hands the events on to the screen's client.
     */
    private class ProgressChromeClient extends WebChromeClient {
        private final WebChromeClient client;

        ProgressChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            if (client != null) client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (client != null) client.onReceivedTitle(view, title);
        }
    }
}
