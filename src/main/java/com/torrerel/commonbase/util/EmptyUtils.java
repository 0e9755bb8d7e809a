/*
 * Null-safe emptiness check for any CharSequence; text of only spaces has a length and so counts
 * as not empty.
 */
package com.torrerel.commonbase.util;

/**
 * 判空。
 */
public class EmptyUtils {

    /** null 或长度为 0 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
