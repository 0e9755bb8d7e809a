/*
 * Empty check that treats null like a zero-length string; whitespace-only text is not empty.
 */
package com.torrerel.commonbase.util;

/**
 * 字符串判空。
 */
public class StringUtils {

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
