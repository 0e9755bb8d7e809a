package com.torrerel.zcqapp.webview;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The chrome client of a web page that a screen (activity) shows; the X5 web view's own handling
 * of titles, progress and dialogs.
 */
public class X5ChromeClient extends WebChromeClient {

    public X5ChromeClient(Activity activity) {
    }
}
