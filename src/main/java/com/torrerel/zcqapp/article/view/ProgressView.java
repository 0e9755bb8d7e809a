/*
 * Draws a thin horizontal indicator: a rounded background bar twice the indicator's width, with a
 * rounded indicator sliding along it. The view sizes itself to the background bar rather than to
 * the parent's spec. Callers set a range with setRange, then call advance with distances. Each
 * distance moves the indicator in proportion to range, and reset returns it to the left edge.
 */
package com.torrerel.zcqapp.article.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;

public class ProgressView extends View {

    private Paint backgroundPaint;
    private Paint indicatorPaint;
    /**
     * Defaults to 20dp. The background bar is always twice this width.
     */
    private float indicatorWidth;
    /**
     * Defaults to 2dp. Both rectangles use half of it as the corner radius, which gives round
     * ends.
     */
    private float barHeight;
    RectF backgroundRect;
    RectF progressRect;

    private int range;//可滑动的总距离
    private float progress;//指示条的偏移量

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    private void initPaints() {
        indicatorWidth = DensityUtils.dp2px(20);
        barHeight = DensityUtils.dp2px(2);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.customer_divider_line_color));
        backgroundPaint.setAntiAlias(true);

        indicatorPaint = new Paint();
        indicatorPaint.setColor(getContext().getResources().getColor(R.color.customer_them_color));
        indicatorPaint.setAntiAlias(true);

        backgroundRect = new RectF(0,0, indicatorWidth*2, barHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (backgroundRect != null) {
            // The parent's measure spec is replaced by the background bar's size, e.g. 40dp by 2dp
            // with the defaults.
            setMeasuredDimension((int)backgroundRect.right, (int)backgroundRect.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景矩形
        canvas.drawRoundRect(backgroundRect,barHeight / 2,barHeight / 2,backgroundPaint);

        // A new rect is built on every draw. Its left edge is the accumulated progress.
        progressRect = new RectF(progress,0,progress + indicatorWidth,barHeight);
        canvas.drawRoundRect(progressRect,barHeight / 2,barHeight / 2,indicatorPaint);

    }

    public void setIndicatorWidth(float width) {
        indicatorWidth = width;

        // The background is rebuilt at twice the new width. Only invalidate is called, so a new
        // measured size depends on a later layout pass.
        backgroundRect = new RectF(0,0, indicatorWidth*2, barHeight);

        invalidate();
    }

    public void setRange(int start, int end) {
        // A zero or negative difference makes advance move nothing.
        range = end - start;
    }

    public void setIndicatorColor(int color) {
        // Neither color setter calls invalidate, so the change shows on the next draw.
        if (indicatorPaint != null)
            indicatorPaint.setColor(color);
    }

    public void setColor(int color) {
        if (backgroundPaint != null)
            backgroundPaint.setColor(color);
    }

    public void advance(int duration) {
        if (range > 0) {
            // Moving by the whole range shifts the indicator by one indicatorWidth, which is the
            // bar's free space. Example: range 400, indicatorWidth 60 px, advance(200) gives 200 /
            // 400 * 60 = 30 px. Calls accumulate, and negative values move it back.
            progress += duration * 1.0f / range * indicatorWidth;
        }

        invalidate();
    }

    public void reset() {
        progress = 0;

        invalidate();
    }
}
