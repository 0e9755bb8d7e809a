package com.torrerel.zcqapp.webview.beans;

/**
 * Location request from a page; text names the JS callback that receives the city.
 */
public class NameHolder {
    public String text;

    public NameHolder(String text) {
        this.text = text;
    }
}
