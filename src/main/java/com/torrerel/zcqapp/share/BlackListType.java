package com.torrerel.zcqapp.share;

/**
 * What kind of content is put on the user's blacklist; the value is the sourceType sent to the
 * server ("1" article, "2" video, as ShareContent's articleType).
 */
public enum BlackListType {
    ARTICLE("1"),
    VIDEO("2");

    private final String value;

    BlackListType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
