package com.torrerel.zcqapp.webview.beans;

/**
 * A JS call: first is the function name, second its argument.
 */
public class PairHolder {
    public String first;
    public String second;

    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
