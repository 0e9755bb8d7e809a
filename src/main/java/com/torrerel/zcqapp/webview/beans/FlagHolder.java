package com.torrerel.zcqapp.webview.beans;

/**
 * System back from a page: true closes the screen.
 */
public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
