package com.torrerel.zcqapp.webview.beans;

/**
 * The title bar's right-hand text: flag shows it, title is its text, url the page it opens.
 */
public class StatusInfo {
    public boolean flag;
    public String title;
    public String url;

    public StatusInfo(boolean flag, String title, String url) {
        this.flag = flag;
        this.title = title;
        this.url = url;
    }
}
