/*
 * Single-method callback that receives an integer result code; PayPopupWindow treats 200 as
 * success.
 */
package com.torrerel.zcqapp.paylibrary.callback;

public interface OnPayResultCallback {
    void onResult(int code);
}
