package com.torrerel.zcqapp.manage.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torrerel.zcqapp.R;

/**
 * Centred prompt: an optional title, a message, a cancel button that just closes it and a confirm
 * button whose action the caller sets. The texts may be set before or after show().
 */
public class HintPopup extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView confirmView;

    public HintPopup(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.manage_popup_hint);
        titleView = findViewById(R.id.tv_hint_title);
        contentView = findViewById(R.id.tv_hint_content);
        cancelView = findViewById(R.id.tv_hint_cancel);
        confirmView = findViewById(R.id.tv_hint_confirm);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> dismiss());
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setButtonText(String text) {
        confirmView.setText(text);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    public void setCancelVisible(boolean visible) {
        cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * false keeps the prompt open on back presses and taps outside it.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
