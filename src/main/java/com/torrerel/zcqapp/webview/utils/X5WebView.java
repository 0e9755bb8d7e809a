/*
 * Extends the X5 web view so a progress bar can follow page loading. The chrome client a screen
 * sets is kept in chromeClient. While a progress bar is set, the web view runs a
 * ProgressChromeClient that drives the bar and passes each event on to that kept client.
 * setProgressBar and setWebChromeClient work in either order, because each installs a wrapper
 * around whichever client is kept at that moment.
 */
package com.torrerel.zcqapp.webview.utils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view (Tencent X5). With a progress bar set, the bar follows the page load and
 * hides when it ends, whatever chrome client the screen sets.
 */
public class X5WebView extends WebView {

    private ProgressBar progressBar;
    /**
     * The screen's own client, kept so a progress bar set later can still wrap it; null until
     * setWebChromeClient is called.
     */
    private WebChromeClient chromeClient;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // Replaces the installed client outright, so a second call does not stack wrappers: the
        // new wrapper holds the kept client directly.
        super.setWebChromeClient(new ProgressChromeClient(chromeClient));
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        // Without a progress bar the client goes in as is and no wrapper runs.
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
            // Progress runs 0 to 100: at 45 the bar shows 45 and is visible, and at 100 it hides
            // until a later load reports less.
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            if (client != null) client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (client != null) client.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog and file-chooser calls return the kept client's answer, or the default
            // handling when no client was set.
            return client != null ? client.onJsAlert(view, url, message, result)
                    : super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return client != null ? client.onJsConfirm(view, url, message, result)
                    : super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            return client != null ? client.onShowFileChooser(view, filePathCallback, fileChooserParams)
                    : super.onShowFileChooser(view, filePathCallback, fileChooserParams);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            if (client != null) client.openFileChooser(uploadFile, acceptType, captureType);
            else super.openFileChooser(uploadFile, acceptType, captureType);
        }
    }
}
