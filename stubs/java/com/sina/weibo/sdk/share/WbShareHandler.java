// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): plain sign-in and share stand-in written
// from the app's callers. Nothing talks to Weibo: requests end as they would on a device without the
// Weibo app.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private boolean pending;

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    /** No Weibo app takes the message; the result handed back later says it was cancelled. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        pending = true;
    }

    /** Reports the outcome of the last shareMessage, if there is one not reported yet. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (pending) {
            pending = false;
            callback.onWbShareCancel();
        }
    }
}
