/*
 * Makes a floating button draggable inside its frame. The listener notes the raw finger point and
 * the view's position on down, moves the view by the finger's offset on each move, and on up
 * decides whether the gesture was a drag or a click.
 */
package com.cynezo.xiuxiu.common.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Lets the user drag the floating button about its frame; a touch that barely moves stays a
     * click.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void adjustLevitate(FrameLayout frame, View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            float downX, downY, startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getX();
                        startY = v.getY();
                        // Not consuming the down lets the view keep its normal press and click
                        // handling.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float x = startX + event.getRawX() - downX;
                        float y = startY + event.getRawY() - downY;
                        // Clamped so the button stays wholly inside the frame; with a 1080-wide
                        // frame and a 150-wide button, x stays between 0 and 930.
                        v.setX(Math.max(0, Math.min(x, frame.getWidth() - v.getWidth())));
                        v.setY(Math.max(0, Math.min(y, frame.getHeight() - v.getHeight())));
                        return Math.abs(event.getRawX() - downX) > 10 || Math.abs(event.getRawY() - downY) > 10;
                    case MotionEvent.ACTION_UP:
                        // Consuming an up after more than 10 pixels of travel on either axis keeps
                        // the view's own handler from firing a click.
                        return Math.abs(event.getRawX() - downX) > 10 || Math.abs(event.getRawY() - downY) > 10;
                    default:
                        return false;
                }
            }
        });
    }
}
