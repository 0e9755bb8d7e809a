package com.torrerel.zcqapp.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.torrerel.zcqapp.R;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Formatting for display (times, counts, prices, phone numbers, shortened and joined texts),
 * money arithmetic, and null-safe reads of JSON texts.
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm", e.g. "2024-01-31 09:05".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd", e.g. "2024-01-31".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day of the month of a time, e.g. "31".
     */
    public static String getDay(long millis) {
        return new SimpleDateFormat("d", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The month of a time, from 1, e.g. "1".
     */
    public static String getMonth(long millis) {
        return new SimpleDateFormat("M", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The year of a time, e.g. "2024".
     */
    public static String getYear(long millis) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(millis));
    }

    /**
     * A count as shown on lists: as it is below 10000, else in tens of thousands with one
     * decimal, e.g. 12345 gives "1.2w".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.#").format(count / 10000.0) + "w";
    }

    /**
     * A money amount with at most two decimals and no trailing zeros, e.g. 100.0 gives "100" and
     * 99.5 gives "99.5".
     */
    public static String formatPrice(double price) {
        return new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * As {@link #formatPrice(double)} for an amount given as text; text that is no number is
     * returned as it is ("" for null).
     */
    public static String formatPrice(String price) {
        if (TextUtils.isEmpty(price)) return "";
        try {
            return formatPrice(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * Shows an amount with its whole part in bigSp and its decimals in smallSp, e.g. "12" big and
     * ".5" small for 12.5.
     */
    public static void setPriceText(double price, int smallSp, int bigSp, TextView textView) {
        String text = formatPrice(price);
        int dot = text.indexOf('.');
        int end = dot < 0 ? text.length() : dot;
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(bigSp, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (end < text.length()) {
            span.setSpan(new AbsoluteSizeSpan(smallSp, true), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    public static double add(double a, double b) {
        return new BigDecimal(String.valueOf(a)).add(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    public static double subtract(double a, double b) {
        return new BigDecimal(String.valueOf(a)).subtract(new BigDecimal(String.valueOf(b))).doubleValue();
    }

    /**
     * a / b rounded half up to scale decimals, e.g. divide(1, 3, 2) gives 0.33.
     */
    public static double divide(double a, double b, int scale) {
        return new BigDecimal(String.valueOf(a))
                .divide(new BigDecimal(String.valueOf(b)), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * A phone number with its middle four digits hidden, e.g. "138****8000"; "" for none, and
     * numbers shorter than 7 digits as they are.
     */
    public static String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        if (phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Cuts text longer than max to max characters plus "...", e.g. (4, "abcdef") gives
     * "abcd...". null gives "".
     */
    public static String limitLength(int max, String text) {
        if (text == null) return "";
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }

    /**
     * The items' texts joined by separator; null gives "".
     */
    public static String join(List<?> items, String separator) {
        if (items == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * The values of one field (or its getter) of each item, joined by separator, e.g. the "name"s
     * of tags.
     */
    public static String joinField(List<?> items, String field, String separator) {
        return join(collectFieldValues(items, field), separator);
    }

    /**
     * The values of one field (or its getter) of each item, in order; items without it are left
     * out.
     */
    public static List<Object> collectFieldValues(List<?> items, String field) {
        List<Object> values = new ArrayList<>();
        if (items == null) return values;
        for (Object item : items) {
            Object value = fieldValue(item, field);
            if (value != null) values.add(value);
        }
        return values;
    }

    private static Object fieldValue(Object item, String name) {
        if (item == null) return null;
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(item);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        try {
            Method getter = item.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            return getter.invoke(item);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text under key; "" when it is missing or JSON null.
     */
    public static String optString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) return "";
        return json.optString(key, "");
    }

    /**
     * A time under key as display text: a number of ms is formatted as {@link #formatTime(long)},
     * any other text is kept; "" when missing.
     */
    public static String optTime(JSONObject json, String key) {
        if (json == null || json.isNull(key)) return "";
        Object value = json.opt(key);
        if (value instanceof Number) {
            return formatTime(((Number) value).longValue());
        }
        return String.valueOf(value);
    }

    /**
     * The reason a live show or video was turned down, by its reason id; "" for an unknown id.
     */
    public static String getRefuseReason(Context context, int refuseId) {
        String[] reasons = context.getResources().getStringArray(R.array.common_refuse_reasons);
        return refuseId >= 0 && refuseId < reasons.length ? reasons[refuseId] : "";
    }
}
