/*
 * Supplies only the popupwindow_save_message layout to DialogPopupWindow. It finds no views and
 * has nothing to release.
 */
package com.torrerel.zcqapp.users.widget;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.DialogPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;

/**
 * 保存消息弹框
 */
public class SaveMessagePopupWindow extends DialogPopupWindow {
    public SaveMessagePopupWindow(BaseActivity context) {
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
        return R.layout.popupwindow_save_message;
    }
}
