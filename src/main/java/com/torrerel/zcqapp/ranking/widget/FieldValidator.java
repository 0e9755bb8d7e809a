package com.torrerel.zcqapp.ranking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torrerel.commonbase.util.ToastHelper;

/**
 * The check of a required form field.
 */
public class FieldValidator {

    /**
     * True when the value is empty, so the caller stops: the message shows and the field takes the
     * focus with the keyboard open.
     */
    public static boolean isEmpty(String value, String message, EditText field) {
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        ToastHelper.getInstance().setText(message).show();
        field.requestFocus();
        InputMethodManager input = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        return true;
    }
}
