/*
 * Hides the two platform fling scrollers behind one abstract API, and create picks the
 * implementation by SDK level: below API 9 it wraps Scroller, otherwise OverScroller. Callers
 * start a fling, then on each frame call computeScrollOffset and read getCurrX and getCurrY while
 * it returns true. forceFinished stops a running fling early. Each implementation owns its own
 * scroller and passes every call straight through to it.
 */
package com.torrerel.zcqapp.imagepicker.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class FlingScroller {

    /**
     * OverScroller exists only from API 9, so older devices get the Scroller wrapper, which has no
     * overscroll support.
     */
    public static FlingScroller create(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            return new ScrollerFlinger(context);
        } else {
            return new OverScrollerFlinger(context);
        }
    }

    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY, int maxY, int overX,
                               int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean computeScrollOffset();

    private static class ScrollerFlinger extends FlingScroller {
        private Scroller scroller;

        public ScrollerFlinger(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                          int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller.fling takes no overscroll arguments, so overX and overY are dropped here
            // and the fling stops at the min and max bounds.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                    minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

    @TargetApi(9)
    private static class OverScrollerFlinger extends FlingScroller {
        private OverScroller scroller;

        public OverScrollerFlinger(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY,
                          int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // OverScroller takes overX and overY as the distance the fling may run past the min
            // and max bounds on each axis.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                    minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

}
