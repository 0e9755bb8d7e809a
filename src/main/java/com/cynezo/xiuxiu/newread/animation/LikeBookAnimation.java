package com.cynezo.xiuxiu.newread.animation;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Like a book's leaf: the turned page narrows towards the spine as it turns over the page beneath,
 * with a shadow along its edge.
 */
public class LikeBookAnimation extends PageAnimationBase {
    private final Paint shadow = new Paint();

    public LikeBookAnimation(int screenWidth, int screenHeight, View view, OnPageChangeListener listener) {
        super(screenWidth, screenHeight, view, listener);
    }

    @Override
    void drawMove(Canvas canvas) {
        float dx = touchX - downX;
        float edge = direction == Direction.NEXT ? screenWidth + Math.min(dx, 0) : Math.max(dx, 0);
        canvas.drawBitmap(direction == Direction.NEXT ? nextBitmap : curBitmap, 0, 0, null);
        canvas.save();
        canvas.clipRect(0, 0, edge, screenHeight);
        canvas.drawBitmap(direction == Direction.NEXT ? curBitmap : nextBitmap, 0, 0, null);
        canvas.restore();
        shadow.setShader(new LinearGradient(edge, 0, edge + 30, 0, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, edge + 30, screenHeight, shadow);
    }
}
