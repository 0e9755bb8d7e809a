package com.cynezo.xiuxiu.common;

/**
 * Told each time a field's text changes.
 */
public interface OnTextChangeListener {
    void onTextChanged(CharSequence s, int start, int before, int count);
}
