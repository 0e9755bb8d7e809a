/*
 * Draws five stars in a row, each built by buildStar and painted grey, then overlaid in amber
 * clipped to the share of that star the mark covers. setStarMark clamps the mark and
 * setIntegerMark decides whether onDraw rounds it up; both invalidate, so the next draw uses the
 * new values. Stars are 12 dp, with gaps a quarter of that, plus padding.
 */
package com.torrerel.commonbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Five stars showing a mark from 0 to 5; a fractional mark fills part of a star unless integer
 * marks are on, which round it up.
 */
public class MzRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float gap;
    private boolean integerMark;
    /**
     * Kept between 0 and 5 by setStarMark.
     */
    private float starMark;

    public MzRatingBar(Context context) {
        this(context, null);
    }

    public MzRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // A quarter of a star, which is 3 dp.
        gap = starSize / 4;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        invalidate();
    }

    public void setStarMark(float mark) {
        // Clamped to the star range: -1 becomes 0 and 7 becomes 5.
        starMark = Math.max(0, Math.min(mark, STAR_COUNT));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 each star is 24 px and each gap 6 px: 5 × 24 + 4 × 6 = 144 px plus padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        // resolveSize applies exact and at-most limits from the parent over the natural size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With integer marks on, 3.2 rounds up to 4 full stars.
        float mark = integerMark ? (float) Math.ceil(starMark) : starMark;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(left, top);
            paint.setColor(Color.parseColor("#E5E5E5"));
            canvas.drawPath(star, paint);
            // Each star's fill is the mark minus its index, clamped to 0–1: a mark of 3.4 fills
            // stars 0–2, fills star 3 to 0.4 and leaves star 4 empty.
            float fill = Math.max(0, Math.min(1, mark - i));
            if (fill > 0) {
                canvas.save();
                // The clip keeps the left part of the star, so a partial star is cut vertically;
                // save and restore drop the clip before the next star.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
            left += starSize + gap;
        }
    }

    private void buildStar(float left, float top) {
        star.reset();
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        // The inner points sit at 0.4 of the outer radius, which sets how thin the arms are.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart alternate between outer and inner radius, starting at
            // -90 degrees so the first point is straight up.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
