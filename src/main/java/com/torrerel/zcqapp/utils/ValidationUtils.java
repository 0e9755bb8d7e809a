package com.torrerel.zcqapp.utils;

import android.text.TextUtils;
import android.widget.EditText;

import com.torrerel.commonbase.util.ToastUtils;

/**
 * A form field's check: true when the text is empty, after showing the hint and putting the focus
 * on the field, so the caller stops.
 */
public class ValidationUtils {

    public static boolean validate(String text, String hint, EditText field) {
        if (!TextUtils.isEmpty(text)) {
            return false;
        }
        ToastUtils.getInstance().setText(hint).show();
        if (field != null) {
            field.requestFocus();
        }
        return true;
    }
}
