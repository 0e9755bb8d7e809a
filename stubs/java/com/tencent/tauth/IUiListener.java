// Stand-in for the QQ Connect SDK (com.tencent.tauth / connect / open, not served): plain sign-in and share
// stand-in written from the app's callers. Nothing talks to QQ: requests end as they would on a device
// without the QQ app.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
