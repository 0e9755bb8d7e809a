package com.torrerel.zcqapp.webview.beans;

/**
 * A colour string (e.g. "#ffffff") for the title bar and status bar.
 */
public class KeyHolder {
    public String text;

    public KeyHolder(String text) {
        this.text = text;
    }
}
