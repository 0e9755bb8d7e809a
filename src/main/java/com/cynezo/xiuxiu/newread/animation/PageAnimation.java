/*
 * Base for page-turn animations drawn on a view. It holds the screen size, a Scroller with linear
 * timing, the press point and the current touch point, the turn direction, and a listener.
 * Subclasses ask the listener whether a next or previous page exists and report when a turn starts
 * and ends. Callers record the touch points and direction, and subclasses read them in
 * startAnimation.
 */
package com.cynezo.xiuxiu.newread.animation;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public abstract class PageAnimation {

    int screenWidth;
    int screenHeight;

    View view;

    Scroller scroller;
    OnPageChangeListener listener;

    /**
     * Nothing here sets this flag; isRunning reports whatever subclasses set.
     */
    boolean isMoving;
    float downX;
    float downY;
    float touchX;
    float touchY;
    Direction direction = Direction.NONE;

    PageAnimation(int screenWidth,
                  int screenHeight,
                  View view, OnPageChangeListener listener) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.view = view;
        this.listener = listener;
        // The view must be non-null because the Scroller takes its context.
        scroller = new Scroller(this.view.getContext(), new LinearInterpolator());
    }

    public abstract void startAnimation();

    public void setStartPoint(float x, float y) {
        this.downX = x;
        this.downY = y;
    }

    public void setTouchPoint(float x, float y) {
        this.touchX = x;
        this.touchY = y;
    }

    public boolean isRunning() {
        return isMoving;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public interface OnPageChangeListener {
        boolean hasNextPage();

        boolean hasPrevPage();

        void onPageStart();

        void onPageEnd();
    }

    public enum Direction {
        /**
         * NONE counts as horizontal along with NEXT and PRE; only UP and DOWN are vertical.
         */
        NONE(true), NEXT(true), PRE(true), UP(false), DOWN(false);

        public final boolean isHorizontal;

        Direction(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
    }
}
