package com.torrerel.zcqapp.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.zcqapp.R;

/**
 * Chat input bar of the anchor's room, shown in a popup above the keyboard. Sending hands the
 * trimmed text to the callback with type 0; empty text is not sent. The text typed stays until
 * clearContent, so closing the bar without sending keeps a draft.
 */
public class LiveTalkDialog extends FrameLayout {

    private final EditText inputView;
    private final DialogCallBackListener<String> callBackListener;

    public LiveTalkDialog(Context context, DialogCallBackListener<String> callBackListener) {
        super(context);
        this.callBackListener = callBackListener;
        LayoutInflater.from(context).inflate(R.layout.live_dialog_talk, this);
        inputView = findViewById(R.id.et_live_talk_input);
        TextView sendView = findViewById(R.id.tv_live_talk_send);
        sendView.setOnClickListener(v -> send());
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        showKeyboard();
    }

    private void send() {
        String content = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (callBackListener != null) {
            callBackListener.clickCallBack(content, 0);
        }
    }

    /**
     * Prepares the bar to be shown again: it leaves the popup it was in and takes the focus back.
     */
    public void reset() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showKeyboard();
    }

    public void clearContent() {
        inputView.setText("");
    }

    /**
     * Called when the popup closes: the keyboard goes away with it.
     */
    public void onDismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        inputView.requestFocus();
        inputView.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
