package com.torrerel.zcqapp.base.popupWindow;

import android.view.Gravity;

import com.torrerel.zcqapp.base.ui.BaseActivity;

/**
 * A popup over the whole screen of its activity: its views are built at once, so its setters
 * work before it shows. A tap outside closes it unless isOutsideDismissible says no.
 */
public abstract class BasePopupWindow2 extends PopupWindowBase {

    protected final BaseActivity activity;

    public BasePopupWindow2(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setOutsideTouchable(isOutsideDismissible());
        initMenu();
    }

    protected boolean isOutsideDismissible() {
        return true;
    }

    public void showPopup() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }
}
