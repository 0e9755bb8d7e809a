package com.torrerel.zcqapp.manage.widget;

import android.content.Context;

import com.torrerel.zcqapp.base.popupWindow.HintPopupWindow;

/**
 * The popup of the kinds of application, made with the list of received applications.
 */
public class ApplyTypePopup extends HintPopupWindow {

    public ApplyTypePopup(Context context) {
        super(context);
    }
}
