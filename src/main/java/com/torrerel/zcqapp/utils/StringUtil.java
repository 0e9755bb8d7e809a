package com.torrerel.zcqapp.utils;

/**
 * Shortening texts for display.
 */
public class StringUtil {

    /**
     * The first max characters and "..." when text is longer; null gives "".
     */
    public static String truncate(int max, String text) {
        if (text == null) {
            return "";
        }
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden ("138****0000"); any other
     * text as it is, null as "".
     */
    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
