package com.torrerel.zcqapp.chitchat.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;

/**
 * A bottom sheet of the old chat with one action (such as resending a picture) and a cancel.
 * Its texts and listener are set after showPopup, once its views exist.
 */
public class ChatActionSheet extends AnimatedPopupWindow {
    private TextView actionView;

    public ChatActionSheet(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_chat_action_sheet;
    }

    @Override
    protected void initViews() {
        actionView = (TextView) contentView.findViewById(R.id.chat_action_text);
        contentView.findViewById(R.id.chat_action_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected boolean canDismissOnTouch() {
        return true;
    }

    public void showPopup() {
        show();
    }

    public void dismissPopup() {
        dismiss();
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    @Override
    public void release() {
    }
}
