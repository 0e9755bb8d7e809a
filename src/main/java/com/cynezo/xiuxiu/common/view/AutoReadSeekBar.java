/*
 * A seek bar that only displays progress: it turns down every touch, so the user cannot drag it
 * and its value changes only through code.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 不响应触摸事件的进度条
 */
public class AutoReadSeekBar extends AppCompatSeekBar {

    public AutoReadSeekBar(Context context) {
        super(context);
    }

    public AutoReadSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public AutoReadSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super leaves the touch unhandled, so it goes back up to
        // the parent views.
        return false;
    }
}
