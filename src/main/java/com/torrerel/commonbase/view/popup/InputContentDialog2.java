/*
 * Builds a bottom-anchored input dialog in code. A vertical root holds a container for an optional
 * top view and a white bar with a weighted text field and a send label. The window is made full
 * width, transparent and pinned to the bottom, with the soft keyboard kept visible, and show()
 * focuses the field. Clicking send trims the text, drops empty input, and otherwise calls the
 * listener and dismisses.
 */
package com.torrerel.commonbase.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom input bar in a dialog: an optional view above it, a text field and a "发送" button. Send
 * hands the trimmed text to the listener and closes the dialog; empty text is not sent.
 */
public class InputContentDialog2 extends Dialog {

    public interface OnSendListener {
        void onSend(String content);
    }

    private final LinearLayout topLayout;
    private final EditText editText;
    private OnSendListener onSendListener;

    public InputContentDialog2(Context context) {
        super(context);
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Holds at most the one view given to setTopView; while empty it wraps to zero height.
        topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        bar.setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable field = new GradientDrawable();
        field.setColor(Color.parseColor("#F5F5F5"));
        field.setCornerRadius(16 * density);
        editText.setBackground(field);
        editText.setPadding(padding, padding / 2, padding, padding / 2);
        // Zero width with weight 1 lets the field take all the width the send label does not.
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendView = new TextView(context);
        sendView.setText("发送");
        sendView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendView.setTextColor(Color.parseColor("#FF6A00"));
        sendView.setPadding(padding, padding / 2, 0, padding / 2);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(sendView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the bar and the top view visible. Full
            // width with bottom gravity pins them to the screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setContent(String content) {
        editText.setText(content);
        editText.setSelection(editText.length());
    }

    public String getContent() {
        return editText.getText().toString();
    }

    public void setMaxLength(int maxLength) {
        // This replaces every filter the field had, so each call keeps only the newest limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Shows view above the input bar (taken from any parent it has).
     */
    public void setTopView(View view) {
        // A view can have only one parent, so it is detached first; adding it while still attached
        // would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only one top view is kept; a second call replaces the first.
        topLayout.removeAllViews();
        topLayout.addView(view);
    }

    public void setOnSendListener(OnSendListener listener) {
        this.onSendListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested once the dialog is shown, so the field is the one the keyboard types
        // into.
        editText.requestFocus();
    }

    private void send() {
        // getContent returns the raw text; only sending trims it, e.g. "  hi " is sent as "hi".
        String content = getContent().trim();
        // Blank or whitespace-only input returns early and the dialog stays open.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (onSendListener != null) {
            onSendListener.onSend(content);
        }
        dismiss();
    }
}
