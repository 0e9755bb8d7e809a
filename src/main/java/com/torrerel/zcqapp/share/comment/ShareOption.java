package com.torrerel.zcqapp.share.comment;

/**
 * One option of the share popup: code is the icon's drawable id, which also tells the target
 * apart, and title its label.
 */
public class ShareOption {
    private int code;
    private String title;

    public ShareOption(int code, String title) {
        this.code = code;
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
