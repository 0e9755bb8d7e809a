/*
 * Matches text that equals the expected string exactly; TextUtils.equals treats two nulls as
 * equal.
 */
package com.torrerel.zcqapp.base;

import android.text.TextUtils;

public class TextMatcher {

    private String expected;

    public TextMatcher(String expected) {
        this.expected = expected;
    }

    public boolean matches(String text) {
        return TextUtils.equals(text, expected);
    }
}
