/*
 * Delegates to DialogUtils.showDialog, so the dialog joins that class's stack and is closed by its
 * dismiss methods.
 */
package com.torrerel.commonbase.util;

import android.content.Context;
import android.view.View;

/**
 * 同 {@link DialogUtils#showDialog(Context, View)}。
 */
public class DialogUtil {

    public static void showDialog(Context context, View view) {
        DialogUtils.showDialog(context, view);
    }
}
