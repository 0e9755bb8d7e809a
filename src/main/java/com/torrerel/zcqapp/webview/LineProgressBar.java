/*
 * Draws a horizontal progress bar as two stroked lines: a full-width background track and a
 * foreground segment sized to a percentage of the width. Colors come from the NumberProgressBar
 * styleable attributes when present, otherwise from application defaults. The stroke thickness
 * follows the view's measured height at draw time. Callers drive the bar through setPercent, which
 * requests a redraw.
 */
package com.torrerel.zcqapp.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;

/**
 * 直线进度条
 */

public class LineProgressBar extends View {
    /**
     * Read from the application instance when the class first loads, so that instance must exist
     * before any bar is created.
     */
    private static final int themeColor = ZcqApplication.instance().getResources().getColor(R.color.master_them_color);
    private static final int greyColor = ZcqApplication.instance().getResources().getColor(R.color.master_grey_color);

    private PaintFlagsDrawFilter drawFilter;

    private int progressColor = themeColor;
    private int backColor = greyColor;
    private Paint backPaint;
    private Paint progressPaint;

    private float percent;
    private float barWidth;
    private float strokeWidth;

    public LineProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initPaint(context, attributeSet);
    }

    public LineProgressBar(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);

        initPaint(context, attributeSet);
    }

    private void initPaint(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable
                    .NumberProgressBar);

            try {
                // Styleable indices are used directly: index 1 is the progress color and index 0
                // is the track color, and each falls back to its default.
                progressColor = typedArray.getColor(1, themeColor);
                backColor = typedArray.getColor(0, greyColor);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }
        backPaint = new Paint();
        backPaint.setColor(backColor);
        backPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);

        // Adds anti-aliasing and bitmap filtering to every draw on the canvas this filter is
        // applied to.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

    }

    /**
     * Expected on a 0 to 100 scale, because onDraw divides the value by 100.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // Stroke width and bar length are refreshed only when the measured size has changed, so
        // unchanged frames skip the paint setters.
        if (strokeWidth != getMeasuredHeight() || barWidth != getMeasuredWidth()) {
            strokeWidth = getMeasuredHeight();
            barWidth = getMeasuredWidth();
            backPaint.setStrokeWidth(strokeWidth);
            progressPaint.setStrokeWidth(strokeWidth);
        }

        // Lines sit at half the height so that a stroke as thick as the view fills it from top to
        // bottom. For example, a width of 400 at percent 25 draws the foreground from 0 to 100.
        canvas.drawLine(0, strokeWidth / 2, barWidth, strokeWidth / 2, backPaint);

        canvas.drawLine(0, strokeWidth / 2, barWidth * percent / 100, strokeWidth / 2, progressPaint);
    }
}
