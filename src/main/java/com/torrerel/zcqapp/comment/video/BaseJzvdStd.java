package com.torrerel.zcqapp.comment.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.jzvd.JzvdStd;

/**
 * JiaoZi's standard player with tap hooks for the app's players: a confirmed single tap on the video
 * runs {@link #onSingleTap()}, a double tap keeps where it fell in {@link #doubleTapPoint} and runs
 * {@link #onDoubleTap()}. Both keep JzvdStd's own reactions; subclasses add theirs after super.
 */
public class BaseJzvdStd extends JzvdStd {

    /** x and y, in this view, of the last double tap. */
    protected float[] doubleTapPoint = new float[2];

    public BaseJzvdStd(Context context) {
        super(context);
        gestureDetector = newTapDetector();
    }

    public BaseJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = newTapDetector();
    }

    private GestureDetector newTapDetector() {
        return new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTapPoint[0] = e.getX();
                doubleTapPoint[1] = e.getY();
                BaseJzvdStd.this.onDoubleTap();
                return super.onDoubleTap(e);
            }
        });
    }

    /** A single tap shows or hides the controls, unless the touch was a seek or volume drag. */
    public void onSingleTap() {
        if (!mChangePosition && !mChangeVolume) {
            onClickUiToggle();
        }
    }

    /** A double tap while playing or paused toggles the two, as the start button does. */
    public void onDoubleTap() {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            startButton.performClick();
        }
    }
}
