/*
 * Measures a VideoView purely from the parent's measure specs, ignoring the video's own size and
 * aspect ratio, so the view fills whatever space the layout gives it.
 */
package com.torrerel.zcqapp.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 描述：重写videoview，按父布局给出的尺寸测量
 */
public class CustomerVideoView extends VideoView {

    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 0 as the preferred size, getDefaultSize returns the spec size under EXACTLY or
        // AT_MOST and 0 under UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
