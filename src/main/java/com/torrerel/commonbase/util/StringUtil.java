/*
 * Blank check in which null, empty and whitespace-only text all count as blank.
 */
package com.torrerel.commonbase.util;

/**
 * 字符串判空白。
 */
public class StringUtil {

    /** null、空串或只有空白字符 */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }
}
