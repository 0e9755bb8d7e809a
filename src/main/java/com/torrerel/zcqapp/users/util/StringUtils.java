package com.torrerel.zcqapp.users.util;

/**
 * Small text helpers of the résumé screens.
 */
public class StringUtils {

    /**
     * True for null, "" and the text "null".
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty() || "null".equals(text);
    }

    /**
     * The text without its last character (a trailing separator), e.g. "A、B、" gives "A、B".
     */
    public static String removeLastChar(CharSequence text) {
        if (text == null || text.length() == 0) return "";
        return text.subSequence(0, text.length() - 1).toString();
    }
}
