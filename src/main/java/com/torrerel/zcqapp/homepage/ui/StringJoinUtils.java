package com.torrerel.zcqapp.homepage.ui;

import android.text.TextUtils;

/**
 * Builds the one-line name of a job search from its parts.
 */
public class StringJoinUtils {

    /**
     * The part followed by the separator "、", or "" for an empty part, so that empty filters
     * leave no gap; the caller drops the last separator.
     */
    public static String appendSeparator(String part) {
        return TextUtils.isEmpty(part) ? "" : part + "、";
    }
}
