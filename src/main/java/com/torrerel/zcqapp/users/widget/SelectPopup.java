/*
 * Shows a popup with save and call actions whose click handling the caller supplies; the cancel
 * view and the background both dismiss it.
 */
package com.torrerel.zcqapp.users.widget;

import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class SelectPopup extends AnimatedPopupWindow {

    private TextView saveText;
    private TextView callText;

    private View cancelView;

    public SelectPopup(BaseActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected void initViews() {
        cancelView = contentView.findViewById(R.id.cancel);
        View bg = contentView.findViewById(R.id.bg);
        // One shared listener makes cancel and background taps behave the same.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        cancelView.setOnClickListener(listener);
        bg.setOnClickListener(listener);
        saveText = (TextView) contentView.findViewById(R.id.text_save);
        callText = (TextView) contentView.findViewById(R.id.cf_call_view);

    }

    /**
     * This must follow initViews, which finds saveText. The popup is not dismissed here, so the
     * caller's listener decides whether to close it.
     */
    public void setSaveListener(View.OnClickListener listener) {
        saveText.setOnClickListener(listener);
    }

    /**
     * Like setSaveListener, this must follow initViews, which finds callText.
     */
    public void setCallListener(View.OnClickListener listener) {
        callText.setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_selecte_layout;
    }

    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void release() {

    }
}
