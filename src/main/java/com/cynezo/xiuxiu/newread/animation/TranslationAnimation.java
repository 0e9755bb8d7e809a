/*
 * Draws a flip as both pages sliding together edge to edge, moved by the finger's horizontal
 * distance from where it went down.
 */
package com.cynezo.xiuxiu.newread.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * Both pages slide side by side.
 */
public class TranslationAnimation extends PageAnimationBase {

    public TranslationAnimation(int screenWidth, int screenHeight, View view, OnPageChangeListener listener) {
        super(screenWidth, screenHeight, view, listener);
    }

    @Override
    void drawMove(Canvas canvas) {
        float dx = touchX - downX;
        if (direction == Direction.NEXT) {
            canvas.drawBitmap(curBitmap, dx, 0, null);
            // Next sits one screen width right of cur; with width 1080 and dx -300, cur is drawn
            // from -300 and next from 780, so they meet.
            canvas.drawBitmap(nextBitmap, dx + screenWidth, 0, null);
        } else {
            canvas.drawBitmap(curBitmap, dx, 0, null);
            canvas.drawBitmap(nextBitmap, dx - screenWidth, 0, null);
        }
    }
}
