package com.torrerel.zcqapp.users.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog about the signed-in user that a screen keeps ready; nothing in the app shows it yet.
 */
public class UserDialog extends Dialog {

    public UserDialog(Context context) {
        super(context);
    }
}
