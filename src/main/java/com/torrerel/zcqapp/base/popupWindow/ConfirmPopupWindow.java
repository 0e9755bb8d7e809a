/*
 * Confirmation dialog on the popupwindow_confirm layout. initViews replaces the base cancel
 * handler, which also fired dismissListener, so cancel here only dismisses.
 */
package com.torrerel.zcqapp.base.popupWindow;

import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class ConfirmPopupWindow extends DialogPopupWindow {

    public ConfirmPopupWindow(BaseActivity context) {
        super(context);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    protected void initViews() {
        setCancelListener(view -> ConfirmPopupWindow.this.onCancelClick(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_confirm;
    }

    @Override
    public void release() {

    }

}
