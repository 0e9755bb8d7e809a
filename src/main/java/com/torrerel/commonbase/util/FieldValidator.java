/*
 * Checks one required form field and, when it is empty, shows the tip and focuses the field.
 */
package com.torrerel.commonbase.util;

import android.text.TextUtils;
import android.view.View;

/**
 * 表单必填项校验：为空时提示 tip 并让输入框获得焦点。
 */
public class FieldValidator {

    /** 为空返回 true（已提示） */
    public static boolean isEmpty(String value, String tip, View field) {
        // TextUtils.isEmpty treats null and "" alike; text of only spaces counts as filled.
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        ToastUtils.show(tip);
        // field may be null, which shows the tip without moving focus.
        if (field != null) {
            field.requestFocus();
        }
        return true;
    }
}
