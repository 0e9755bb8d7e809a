/*
 * Forwards time formatting to TimeUtils under other names. formatTime and formatCreateTime give
 * the same yyyy-MM-dd HH:mm text. formatHour pads to two digits, e.g. 7 becomes 07.
 */
package com.torrerel.commonbase.util;

/**
 * 同 {@link TimeUtils} 的时间格式化。
 */
public class TimeUtil {

    /** yyyy-MM-dd HH:mm */
    public static String formatTime(long millis) {
        return TimeUtils.formatDate(millis);
    }

    public static String formatDate(long millis, String pattern) {
        return TimeUtils.format(millis, pattern);
    }

    public static String formatCreateTime(long millis) {
        return TimeUtils.formatDate(millis);
    }

    public static String formatHour(int hour) {
        return TimeUtils.padZero(hour);
    }

    public static boolean isSameAsBeijingTime() {
        return TimeUtils.isBeijingTimeZone();
    }
}
