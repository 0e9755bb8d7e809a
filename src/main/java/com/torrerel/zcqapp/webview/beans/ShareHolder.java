package com.torrerel.zcqapp.webview.beans;

import com.torrerel.zcqapp.webview.model.ShareWebModel;

/**
 * The share content a page hands to the app.
 */
public class ShareHolder {
    public ShareWebModel model;

    public ShareHolder(ShareWebModel model) {
        this.model = model;
    }
}
