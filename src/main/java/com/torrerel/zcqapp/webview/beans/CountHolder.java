package com.torrerel.zcqapp.webview.beans;

/**
 * Posted when a page asks the app to refresh; count 1 means the user just became a member.
 */
public class CountHolder {
    public int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
