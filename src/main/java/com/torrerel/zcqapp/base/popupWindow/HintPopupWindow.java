/*
 * Dialog on the popupwindow_hint_base layout with the base dialog's default wiring only; callers
 * configure it through inherited setters.
 */
package com.torrerel.zcqapp.base.popupWindow;

import android.content.Context;

import com.torrerel.zcqapp.R;

public class HintPopupWindow extends DialogPopupWindow {

    public HintPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_hint_base;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void release() {

    }
}
