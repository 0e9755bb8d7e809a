/*
 * Custom view that draws a circular progress ring. A full circle in the unreached color sits
 * underneath, and an arc in the reached color sweeps clockwise from the top in proportion to a
 * 0–100 percent, with text centred inside. Colors and stroke width come from XML attributes when
 * the view is inflated with them, and from app-wide defaults otherwise. Geometry is worked out
 * once on the first draw and cached, and setPercent stores the value and asks for a redraw.
 */
package com.torrerel.zcqapp.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;

/**
 * 带百分比的ProgressBar
 */

public class NumberProgressBar extends View {
    /**
     * These static defaults are resolved when the class loads. The two colors call
     * ZcqApplication.instance(), so the class must not load before the Application constructor has
     * set that instance.
     */
    private static final int defaultStrokeWidth = DensityUtils.dp2px(3.0F);
    private static final int defaultReachedColor = ZcqApplication.instance().getResources().getColor(R.color.master_green_color);
    private static final int defaultUnreachedColor = ZcqApplication.instance().getResources().getColor(R.color.master_grey_color);
    private int unreachedColor;
    private int reachedColor;
    /**
     * Starts at the default, then initPaints may replace it from XML before any paint is built,
     * because both ring paints copy it.
     */
    private float strokeWidth = defaultStrokeWidth;
    private float percent;
    private Paint reachedPaint;
    private Paint unreachedPaint;
    private Paint textPaint;
    private float textWidth;
    private PaintFlagsDrawFilter drawFilter;

    private float centerX;
    private float centerY;
    private float radius;
    private RectF arcRect;
    private float textX;
    private float textY;

    public NumberProgressBar(Context context) {
        super(context);
        reachedColor = defaultReachedColor;
        unreachedColor = defaultUnreachedColor;
        initPaints(context,null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedColor = defaultReachedColor;
        unreachedColor = defaultUnreachedColor;
        initPaints(context,attrs);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reachedColor = defaultReachedColor;
        unreachedColor = defaultUnreachedColor;
        initPaints(context,attrs);
    }


    /**
     * Attributes are read by raw index in the order stroke width, reached color, unreached color.
     * If one read throws, the values already read are kept and the rest stay at their defaults.
     * The TypedArray is recycled in finally whether or not a read fails.
     */
    private void initPaints(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar);
            try {
                // 属性下标：0 未完成颜色，1 完成颜色，2 线宽
                strokeWidth = typedArray.getDimension(2, defaultStrokeWidth);
                reachedColor = typedArray.getColor(1, defaultReachedColor);
                unreachedColor = typedArray.getColor(0, defaultUnreachedColor);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }

        // The text paint takes the unreached color and STROKE style, so the percentage glyphs are
        // drawn outlined rather than filled.
        textPaint = new Paint();
        textPaint.setColor(unreachedColor);
        textPaint.setStyle(Paint.Style.STROKE);

        unreachedPaint = new Paint();
        unreachedPaint.setColor(unreachedColor);
        unreachedPaint.setStrokeWidth(strokeWidth);
        unreachedPaint.setStyle(Paint.Style.STROKE);

        reachedPaint = new Paint();
        reachedPaint.setColor(reachedColor);
        reachedPaint.setStrokeWidth(strokeWidth);
        reachedPaint.setStyle(Paint.Style.STROKE);

        // Applied in onDraw, this filter adds anti-aliasing and bitmap filtering to every draw on
        // the canvas without setting those flags on each paint.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * The value is used as given, and the ring reads it on a 0–100 scale, so 25 sweeps 90 degrees.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // arcRect doubles as the "geometry computed" marker. Once it is set, a later size change
        // does not recompute the centre, radius or text position.
        if (arcRect == null) {
            // The radius fits the circle to the width and is inset by half the stroke so the
            // stroke stays inside the view. The width is halved with integer division: a width of
            // 100 and a stroke of 6 give 50 - 3 = 47, and a width of 101 gives the same result.
            radius = getMeasuredWidth() / 2 - strokeWidth / 2;
            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;

            arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            // Text size scales with the inner radius. With radius 47 and stroke 6 it is (47 - 3) /
            // 1.2 ≈ 36.7 px.
            textPaint.setTextSize((float) (radius - strokeWidth / 2) / 1.2f);
            // Measuring the widest label, "100%", gives one fixed left edge for every value, so
            // shorter labels sit left of centre rather than shifting around.
            textWidth = textPaint.measureText("100%");
            float textHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
            // Half the font box height minus its bottom metric is the baseline offset that centres
            // the glyph box on centerY.
            float distence = textHeight / 2 - textPaint.getFontMetrics().bottom;
            textY = centerY + distence;
            textX = centerX - textWidth / 2;
        }
        canvas.drawCircle(centerX, centerY, radius, unreachedPaint);
        // A start angle of -90 is the top of the circle. The sweep is 360 * percent / 100, so 25
        // sweeps 90 degrees clockwise.
        canvas.drawArc(arcRect, -90, 360 * percent / 100, false, reachedPaint);

        // All three branches draw at the same position. They differ only in the percent range they
        // cover: below 10, 10 up to 100, and 100 or more. The int cast truncates, so 9.9 falls in
        // the first branch and is formatted as 9.
        if (percent < 10) {
            canvas.drawText(String.format("", (int) percent), textX, textY, textPaint);
        } else if (percent < 100) {
            canvas.drawText(String.format("", (int) percent), textX, textY, textPaint);
        } else {
            canvas.drawText(String.format("", (int) percent), textX, textY, textPaint);
        }

    }
}
