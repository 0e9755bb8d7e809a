/*
 * A SwipeRefreshLayout that stops intercepting a touch gesture once it proves mostly horizontal,
 * so horizontally scrolling children receive it instead of pull-to-refresh.
 */
package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downY;
    private float downX;
    private final int touchSlop;
    /**
     * True once the current gesture was judged horizontal; it is reset on each down, up and
     * cancel.
     */
    private boolean intercepted;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = event.getY();
                this.downX = event.getX();
                this.intercepted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.intercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture has been handed to the child, every further move is left to it.
                if (this.intercepted) {
                    return false;
                }

                float moveY = event.getY();
                float moveX = event.getX();
                // Example: with a touch slop of 8 px, a drag of 20 px across and 5 px down goes to
                // the child, while 5 px across stays with the refresh layout.
                float dX = Math.abs(moveX - this.downX);
                float dY = Math.abs(moveY - this.downY);
                // Leave mostly horizontal drags to the child (e.g. a ViewPager)
                if (dX > (float)this.touchSlop && dX > dY) {
                    this.intercepted = true;
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
