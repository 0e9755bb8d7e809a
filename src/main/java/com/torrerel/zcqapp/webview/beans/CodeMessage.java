package com.torrerel.zcqapp.webview.beans;

/**
 * A JS bridge action: code picks the native action, message is the page's JSON argument string.
 */
public class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
