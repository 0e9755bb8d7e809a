/*
 * Decides whether to take a touch gesture away from its children with its own slop test: down and
 * secondary-pointer-down events record the active pointer and a start point, and a move is only
 * passed to RecyclerView's interception once its distance from that start passes touchSlop on an
 * axis the layout manager can scroll. setScrollingTouchSlop keeps touchSlop in step with the value
 * RecyclerView uses. The numeric action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel, 4
 * outside, 5 pointer down.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BetterRecyclerView extends RecyclerView{
    /**
     * -1 until a down event records a pointer; a move whose pointer index is not found returns
     * false.
     */
    private int activePointerId = -1;
    private int lastTouchX;
    private int lastTouchY;
    private int touchSlop;

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(this.getContext());
        this.touchSlop = vc.getScaledTouchSlop();
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 0 and 1 are RecyclerView's default and paging slop constants; any other value leaves
     * touchSlop as it was.
     */
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(this.getContext());
        switch(slopConstant) {
            case 0:
                this.touchSlop = vc.getScaledTouchSlop();
                break;
            case 1:
                this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean returnVal = false;
        switch(MotionEventCompat.getActionMasked(e)) {
            case 0:
                this.activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds to the nearest pixel, so 10.6 becomes 11.
                this.lastTouchX = (int)(e.getX() + 0.5F);
                this.lastTouchY = (int)(e.getY() + 0.5F);
                return super.onInterceptTouchEvent(e);
            case 1:
            case 3:
            case 4:
            default:
                returnVal = super.onInterceptTouchEvent(e);
                break;
            case 2:
                // lastTouchX and lastTouchY are not updated on moves, so dx and dy measure the
                // whole drag since the down or pointer-down.
                int index = MotionEventCompat.findPointerIndex(e, this.activePointerId);
                if (index >= 0) {
                    int x = (int)(MotionEventCompat.getX(e, index) + 0.5F);
                    int y = (int)(MotionEventCompat.getY(e, index) + 0.5F);
                    // State 1 is dragging; once dragging, every move goes to super. Otherwise,
                    // with slop 8 and a vertical-only layout manager, dx 20 and dy 5 fail both
                    // tests and the move stays with the child.
                    if (this.getScrollState() != 1) {
                        int dx = x - this.lastTouchX;
                        int dy = y - this.lastTouchY;
                        boolean startScroll = false;
                        boolean canScrollHorizontally = this.getLayoutManager().canScrollHorizontally();
                        boolean canScrollVertically = this.getLayoutManager().canScrollVertically();
                        // A horizontal drag counts when it passes the slop and is at least as long
                        // as the vertical one, or when both axes can scroll.
                        if(canScrollHorizontally && Math.abs(dx) > this.touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                            startScroll = true;
                        }

                        if(canScrollVertically && Math.abs(dy) > this.touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                            startScroll = true;
                        }

                        if(startScroll) {
                            returnVal = super.onInterceptTouchEvent(e);
                        }
                    } else {
                        returnVal = super.onInterceptTouchEvent(e);
                    }
                }
                break;
            case 5:
                int actionIndex = MotionEventCompat.getActionIndex(e);
                // The new pointer becomes the tracked one and its position the new start point.
                this.activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                this.lastTouchX = (int)(MotionEventCompat.getX(e, actionIndex) + 0.5F);
                this.lastTouchY = (int)(MotionEventCompat.getY(e, actionIndex) + 0.5F);
                return super.onInterceptTouchEvent(e);
        }

        return returnVal;
    }
}
