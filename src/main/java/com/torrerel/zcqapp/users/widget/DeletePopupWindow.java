/*
 * Dialog popup that only supplies the popupwindow_delete layout. It looks up no views and has
 * nothing to release, so it adds no behaviour beyond DialogPopupWindow.
 */
package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class DeletePopupWindow extends DialogPopupWindow {
    public DeletePopupWindow(BaseActivity context) {
        super(context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void release() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_delete;
    }
}
