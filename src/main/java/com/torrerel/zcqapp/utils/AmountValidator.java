package com.torrerel.zcqapp.utils;

import android.text.TextUtils;

/**
 * Checks an amount typed in yuan: a whole number of at most nine digits.
 */
public class AmountValidator {

    public static boolean isValid(String amount) {
        return !TextUtils.isEmpty(amount) && amount.matches("[0-9]{1,9}");
    }
}
