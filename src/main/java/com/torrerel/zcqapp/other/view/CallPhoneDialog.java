/*
 * Dialog content that shows a phone number and reports the user's choice to a
 * DialogCallBackListener with a code: 0 for the OK view, 1 for cancel, 2 for a tap on this root
 * view outside the content. Each choice then closes the dialog through DialogUtils.dismiss().
 * setPhoneAndCallback supplies the number and listener after construction; until then, choices
 * close the dialog without any callback.
 */
package com.torrerel.zcqapp.other.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.zcqapp.R;

/**
 * 一键打电话对话框
 *
 */

public class CallPhoneDialog extends FrameLayout implements View.OnClickListener {
    TextView descView;
    TextView cancelView;
    TextView okView;
    String phone;
    DialogCallBackListener<String> callback;

    public CallPhoneDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_callphone, this);
        descView = findViewById(R.id.descTextView);
        cancelView = findViewById(R.id.cancelTextView);
        okView = findViewById(R.id.okTextView);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        // A click listener makes the inner layout consume taps, so taps on the content do not
        // reach the root listener below, which cancels with code 2.
        findViewById(R.id.zongLayout).setOnClickListener(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.clickCallBack(phone, 2);
                DialogUtils.dismiss();
            }
        });
    }

    public void setPhoneAndCallback(String data, DialogCallBackListener<String> callback) {
        phone = data;
        this.callback = callback;
        descView.setText(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTextView:
                if (callback != null) callback.clickCallBack(phone, 1);
                DialogUtils.dismiss();
                break;
            case R.id.okTextView:
                if (callback != null) callback.clickCallBack(phone, 0);
                DialogUtils.dismiss();
                break;
        }
    }
}
