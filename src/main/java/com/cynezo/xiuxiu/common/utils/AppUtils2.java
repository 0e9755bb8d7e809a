package com.cynezo.xiuxiu.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cynezo.xiuxiu.XXApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time, window and small formatting helpers.
 */
public class AppUtils2 {

    public static String currentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** The current time in whole seconds. */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Today as a day number (local days since 1970). */
    public static int getToday() {
        long now = System.currentTimeMillis();
        return (int) ((now + TimeZone.getDefault().getOffset(now)) / (24L * 60 * 60 * 1000));
    }

    /** True when at least frequency days lie between the first day and today. */
    public static boolean isDue(long firstDay, long today, int frequency) {
        return today - firstDay >= frequency;
    }

    public static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return day.format(new Date(time1)).equals(day.format(new Date(time2)));
    }

    /** The clock for the reader's header: HH:mm, after the given prefix. */
    public static String formatCurrentTime(String prefix) {
        return prefix + currentDate("HH:mm");
    }

    /** A word count for display: under ten thousand as is, else in 万 with one decimal. */
    public static String formatWordCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.CHINA, "%.1f万", count / 10000f);
    }

    /** The numbers 1 to size in a random order. */
    public static int[] randomIndexes(int size) {
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= size; i++) {
            list.add(i);
        }
        Collections.shuffle(list);
        int[] indexes = new int[size];
        for (int i = 0; i < size; i++) {
            indexes[i] = list.get(i);
        }
        return indexes;
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showToast(String text) {
        Toast.makeText(XXApplication.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /** Dims (alpha below 1) or restores the activity's window behind a popup. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
