// Stand-in for the QQ Connect SDK (com.tencent.tauth / connect / open, not served): plain sign-in and share
// stand-in written from the app's callers. Nothing talks to QQ: requests end as they would on a device
// without the QQ app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QzoneShare;

public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Ends the session; there never is one. */
    public void logout(Context context) {
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        QzoneShare.notInstalled(listener);
    }

    /** Hands an activity result from the QQ app to the listener; there are none, so false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Hands a result intent from the QQ app to the listener; there are none, so false. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
