/*
 * Bottom popup that offers to save a picture. The cancel button and the background both dismiss
 * it, and the caller supplies what saving does through setSaveListener.
 */
package com.torrerel.zcqapp.chitchat.widget;

import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class PicSavePopupWindow extends AnimatedPopupWindow {
    private View cancelView;
    private TextView saveButton;

    public PicSavePopupWindow(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
         cancelView = contentView.findViewById(R.id.cancel);
        View bgView = contentView.findViewById(R.id.bg);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        saveButton = contentView.findViewById(R.id.text_save);
    }

    /**
     * saveButton is assigned only in initViews, so this must run after that; each call replaces
     * the previous listener and does not dismiss the popup.
     */
    public void setSaveListener(View.OnClickListener listener) {
        saveButton.setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_pic_save;
    }

    /**
     * Outside touches don't close the popup; closing is left to the cancel and background click
     * listeners set in initViews.
     */
    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void release() {

    }
}
