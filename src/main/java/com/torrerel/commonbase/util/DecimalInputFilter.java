/*
 * Rejects any edit whose resulting text is not a plain non-negative decimal with at most two
 * fractional digits, or whose value exceeds the maximum.
 */
package com.torrerel.commonbase.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

/**
 * 金额输入：只能输入非负数字，最多两位小数，且不超过 max（min、max 为数字文字）。
 */
public class DecimalInputFilter implements InputFilter {

    private final BigDecimal min;
    private final BigDecimal max;

    public DecimalInputFilter(String min, String max) {
        // Both limits are parsed once here; text that is not a number throws NumberFormatException
        // at construction.
        this.min = new BigDecimal(min);
        this.max = new BigDecimal(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the full text the edit would produce by putting the inserted range in place of
        // the replaced range of the current text.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            // Returning null keeps the edit as typed, so clearing the field is always allowed.
            return null;
        }
        // Returning "" drops the edit. For example, "9.99" passes, but "9.999" and ".5" are
        // refused.
        if (!result.matches("\\d*(\\.\\d{0,2})?") || result.startsWith(".")) {
            return "";
        }
        // A trailing dot gets a "0" appended before parsing, so "12." is compared as 12.0.
        BigDecimal value = new BigDecimal(result.endsWith(".") ? result + "0" : result);
        if (value.compareTo(max) > 0) {
            return "";
        }
        return null;
    }
}
