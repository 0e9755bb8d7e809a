package com.torrerel.zcqapp.webview.beans;

/**
 * A new title for the page's title bar.
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
