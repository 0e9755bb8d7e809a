/*
 * Trims extra fractional digits in an EditText.
 */
package com.torrerel.commonbase.util;

import android.widget.EditText;

/**
 * 输入框内容限制。
 */
public class InputUtils {

    /** text 的小数超过 digits 位时截掉多余的位数，光标放到末尾 */
    public static void limitDecimal(EditText editText, String text, int digits) {
        int dot = text.indexOf('.');
        // For example, "3.14159" with digits 2 has dot at 1 and 5 fractional digits, so it keeps
        // substring(0, 4) = "3.14". Text already within the limit is left alone, so a text watcher
        // that calls this again after setText stops there.
        if (dot >= 0 && text.length() - dot - 1 > digits) {
            String limited = text.substring(0, dot + digits + 1);
            editText.setText(limited);
            editText.setSelection(limited.length());
        }
    }
}
