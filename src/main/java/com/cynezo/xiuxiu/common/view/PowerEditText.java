/*
 * An edit field that forwards each onTextChanged call, from a TextWatcher added in the
 * constructor, to a single settable listener; the before and after hooks do nothing.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.cynezo.xiuxiu.common.OnTextChangeListener;

/**
 * An edit field that tells one listener of each change of its text.
 */
public class PowerEditText extends AppCompatEditText {
    /**
     * Only one listener is held; setting another replaces it, and null stops forwarding.
     */
    private OnTextChangeListener onTextChangeListener;

    public PowerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read at each change, so a listener set after construction still
                // receives later edits.
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }
}
