/*
 * ScrollView that takes a gesture away from its children once the finger has moved vertically
 * further than the system touch slop since the last ACTION_DOWN. Horizontal movement alone never
 * triggers this.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class PDScrollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Minimum travel, in pixels, before a move counts as a drag. ViewConfiguration scales it for
     * the screen.
     */
    private int touchSlop;

    public PDScrollView(Context contex, AttributeSet attrs) {
        super(contex, attrs);
        touchSlop = ViewConfiguration.get(contex).getScaledTouchSlop();
    }

    public PDScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        int moveY, disY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The start point is stored in raw screen coordinates; only downY is read later.
                downX = (int) e.getRawX();
                downY = (int) e.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                moveY = (int) e.getRawY();
                disY = Math.abs(moveY - downY);
                // With a touch slop of 8 px, moving from y 100 to y 109 gives a distance of 9, so
                // the event is intercepted and the children receive ACTION_CANCEL.
                if (disY > touchSlop) {
                    return true;
                }
                break;
        }
        // Below the slop, and for every other action, ScrollView's own interception logic decides.
        return super.onInterceptTouchEvent(e);
    }
}
