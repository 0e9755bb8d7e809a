// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): plain sign-in and share stand-in written
// from the app's callers. Nothing talks to Weibo: requests end as they would on a device without the
// Weibo app.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /** With no Weibo app to sign in with, the listener hears the request was cancelled. */
    public void authorize(WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::cancel);
    }

    /** Hands a result from the Weibo app on; there are none. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
