/*
 * RecyclerView that decides, on each move, whether its parent may take over the gesture. On down
 * it stops the parent, or nestParent when one is set, from intercepting. On each move it keeps the
 * gesture when the horizontal step is at least the vertical one and releases it otherwise. Normal
 * RecyclerView handling then runs through super.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BasterRecyclerview extends RecyclerView {
    /**
     * When set, interception requests go to this view instead of the direct parent, which lets an
     * outer ancestor be the one held back.
     */
    private ViewGroup nestParent;
    /**
     * The -1 values are replaced on the first down, before any move reads them.
     */
    private int lastX = -1, lastY = -1;

    public BasterRecyclerview(Context context) {
        super(context);
    }

    public BasterRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置需要控制拦截事件的外层父布局
     */
    public void setNestParent(ViewGroup nestParent) { this.nestParent = nestParent; }

    /**
     * 处理详细的手势
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, so the deltas are not affected by this view's own
        // scrolling.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            // Interception is blocked at once so that the parent cannot take the gesture before
            // its direction is known.
            case MotionEvent.ACTION_DOWN:
                if (nestParent == null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    nestParent.requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;

                break;
            // The deltas are measured from the previous event, not from the down. A step of dx 5,
            // dy 3 keeps the gesture; a step of dx 2, dy 6 releases it to the parent. A tie counts
            // as horizontal.
            case MotionEvent.ACTION_MOVE:
                int dDx = Math.abs(x - lastX);
                int dDy = Math.abs(y - lastY);

                if (dDx >= dDy) {
                    if (nestParent == null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        nestParent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    if (nestParent == null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        nestParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Positions are stored on down and on every move.
                lastX = x;
                lastY = y;
                break;

        }
        // Up, cancel and other actions change no interception state and are only passed on.
        return super.dispatchTouchEvent(ev);
    }

}
