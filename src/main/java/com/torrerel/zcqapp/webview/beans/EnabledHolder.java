package com.torrerel.zcqapp.webview.beans;

/**
 * Whether the page's share button is shown.
 */
public class EnabledHolder {
    public boolean flag;

    public EnabledHolder(boolean flag) {
        this.flag = flag;
    }
}
