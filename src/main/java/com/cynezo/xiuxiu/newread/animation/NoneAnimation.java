/*
 * Switches pages with no motion: a flip is finished the moment its animation would start, and the
 * next frame shows whichever page it left.
 */
package com.cynezo.xiuxiu.newread.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * The page changes at once, with no motion.
 */
public class NoneAnimation extends PageAnimationBase {

    public NoneAnimation(int screenWidth, int screenHeight, View view, OnPageChangeListener listener) {
        super(screenWidth, screenHeight, view, listener);
    }

    @Override
    void drawMove(Canvas canvas) {
        // isCancel is reset on touch down and set only on release, so during a drag the new page
        // already shows.
        canvas.drawBitmap(isCancel ? curBitmap : nextBitmap, 0, 0, null);
    }

    @Override
    public void startAnimation() {
        finishMove();
        view.postInvalidate();
    }
}
