package com.torrerel.zcqapp.applyjob.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog about the application that its detail screen keeps ready; nothing in the app shows it yet.
 */
public class ApplyDialog extends Dialog {

    public ApplyDialog(Context context) {
        super(context);
    }
}
