/*
 * Sends a download that a page starts to the system as a browsable VIEW intent for its address, so
 * an app that opens such links takes the download over; the user agent, headers, type and size go
 * unused.
 */
package com.torrerel.zcqapp.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * A download link in a page opens in the system browser, which downloads it.
 */
public class CustomWebViewDownLoadListener implements DownloadListener {

    private final Context context;

    public CustomWebViewDownLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With no app to open the link, the exception is swallowed and the download simply
            // does not start.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
