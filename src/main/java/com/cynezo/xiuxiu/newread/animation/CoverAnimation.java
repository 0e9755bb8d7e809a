package com.cynezo.xiuxiu.newread.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * The turned page slides off over the page beneath (next), or the previous page slides back in
 * over it.
 */
public class CoverAnimation extends PageAnimationBase {

    public CoverAnimation(int screenWidth, int screenHeight, View view, OnPageChangeListener listener) {
        super(screenWidth, screenHeight, view, listener);
    }

    @Override
    void drawMove(Canvas canvas) {
        float dx = touchX - downX;
        if (direction == Direction.NEXT) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
            canvas.drawBitmap(curBitmap, Math.min(dx, 0), 0, null);
        } else {
            canvas.drawBitmap(curBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, Math.min(dx, screenWidth) - screenWidth, 0, null);
        }
    }
}
