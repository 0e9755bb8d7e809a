/*
 * Tells the parent view whether it may intercept touches. On each down event the parent is told
 * not to intercept. On each move the change in raw X and Y since the previous event is compared:
 * when horizontal movement dominates the parent stays blocked, and when vertical movement
 * dominates it is allowed to intercept. lastX and lastY carry the previous position from one event
 * to the next.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps its parent from intercepting mostly horizontal drags.
 */
public class HorizolRecyclerview extends RecyclerView {


    public HorizolRecyclerview(Context context) {
        super(context);
    }

    public HorizolRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These stay at -1 until the first down event records a real position.
     */
    private int lastX = -1;
    private int lastY = -1;

    public void setNestParent(ViewGroup nestParent) {
        this.nestParent = nestParent;
    }

    private ViewGroup nestParent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Screen-relative raw coordinates are used, so the measured distance does not shift while
        // this list scrolls under the finger.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int dealtX = 0;
        int dealtY = 0;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                dealtX = 0;
                dealtY = 0;
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                // A tie counts as horizontal: a move of 5 pixels across and 5 down keeps the
                // parent blocked.
                if (dealtX >= dealtY)// 左右多些
                {
                    getParent().requestDisallowInterceptTouchEvent(true);

                } else // 上下多一些
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastX = x;
                lastY = y;
                break;
        }
        // The event is always passed on, so RecyclerView still scrolls and handles clicks whatever
        // the parent was told.
        return super.dispatchTouchEvent(ev);
    }


}
