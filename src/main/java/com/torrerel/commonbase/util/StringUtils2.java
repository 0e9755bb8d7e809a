/*
 * String helpers that tolerate null: an empty check, equality where two nulls are equal,
 * null-to-empty conversion, and joining a collection.
 */
package com.torrerel.commonbase.util;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 字符串工具，均可传入 null。
 */
public class StringUtils2 {

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /** 用 separator 连接各项；null 返回 "" */
    public static String join(Collection<?> items, String separator) {
        // TextUtils.join uses each item's toString, e.g. a list of 1 and 2 joined with ", " gives
        // "1, 2".
        return items == null ? "" : TextUtils.join(separator, items);
    }
}
