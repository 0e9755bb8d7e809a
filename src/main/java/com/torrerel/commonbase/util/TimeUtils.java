/*
 * Formats millisecond timestamps with SimpleDateFormat in the China locale and the device's
 * default time zone. Timestamps may also be passed as digit strings. Each call creates a new
 * formatter. Other methods reformat date text from one pattern to another, write durations as
 * clock-style text, and compare the device's zone with Asia/Shanghai.
 */
package com.torrerel.commonbase.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化。时间戳为毫秒；字符串形式的时间戳也可传入，非数字的字符串原样返回。
 */
public class TimeUtils {

    public static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(String millis, String pattern) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        // Digit-only strings are parsed as milliseconds, e.g. "0" formats the epoch in local time.
        // A string such as "-5" or "today" isn't digits only and comes back unchanged.
        return TextUtils.isDigitsOnly(millis) ? format(Long.parseLong(millis), pattern) : millis;
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDate(long millis) {
        return format(millis, DATE_TIME);
    }

    /** 把 fromPattern 格式的时间文字改写成 toPattern 格式；解析不了时原样返回 */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // A ParseException returns the input text unchanged, so text that doesn't match
            // fromPattern passes through untouched.
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(text);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return text;
        }
    }

    /** HH:mm */
    public static String formatTime(String millis) {
        return format(millis, "HH:mm");
    }

    /** HH:mm */
    public static String formatHourMinute(long millis) {
        return format(millis, "HH:mm");
    }

    /** 时长：mm:ss，满一小时为 HH:mm:ss */
    public static String formatDuration(long millis) {
        // Negative durations clamp to 0. For example, 3,725,000 ms is 3725 s and at least one
        // hour, so it shows 01:02:05, while 125,000 ms shows 02:05.
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 补足两位：5 为 "05" */
    public static String padZero(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** 本机时区与北京时间（UTC+8）相同 */
    public static boolean isBeijingTimeZone() {
        long now = System.currentTimeMillis();
        // Offsets are compared at the current instant, so any zone with the same offset right now
        // counts as Beijing time.
        return TimeZone.getDefault().getOffset(now) == TimeZone.getTimeZone("Asia/Shanghai").getOffset(now);
    }
}
