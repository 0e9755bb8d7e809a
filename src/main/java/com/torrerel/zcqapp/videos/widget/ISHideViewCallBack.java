/*
 * Callback contract with two no-argument methods, onHide and onShow.
 */
package com.torrerel.zcqapp.videos.widget;

public interface ISHideViewCallBack {
    void onHide();

    void onShow();
}
