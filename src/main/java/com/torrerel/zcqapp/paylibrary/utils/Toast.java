/*
 * Shows a message as a long-duration Android toast from the given context.
 */
package com.torrerel.zcqapp.paylibrary.utils;

import android.content.Context;

public class Toast {

    public static void show(Context mContext, String msg){
        android.widget.Toast.makeText(mContext, msg, android.widget.Toast.LENGTH_LONG).show();
    }
}
