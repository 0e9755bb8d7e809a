package com.torrerel.zcqapp.webview.beans;

/**
 * Title bar back from a page: when flag is set, the JS function named by text is called instead
 * of closing.
 */
public class FlagTextHolder {
    public boolean flag;
    public String text;

    public FlagTextHolder(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
