// Stand-in for the QQ Connect SDK (com.tencent.tauth / connect / open, not served): plain sign-in and share
// stand-in written from the app's callers. Nothing talks to QQ: requests end as they would on a device
// without the QQ app.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
