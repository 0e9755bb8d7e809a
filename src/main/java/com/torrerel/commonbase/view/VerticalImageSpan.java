/*
 * Draws an image span with its middle on the middle of the text's ascent-to-descent box, and
 * widens the line metrics so a tall image is not clipped.
 */
package com.torrerel.commonbase.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span centred on the text line instead of sitting on the baseline.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The drawable's bounds must already be set. The width reported for the span is their
        // right edge.
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.descent - textMetrics.ascent;
            int center = textMetrics.ascent + textHeight / 2;
            // Example: ascent -20 and descent 6 give a centre of -7. A 40 px image then needs
            // ascent -27 and descent 13, which exceed the text's and so become the line's.
            fm.ascent = Math.min(textMetrics.ascent, center - rect.height() / 2);
            fm.descent = Math.max(textMetrics.descent, center + rect.height() / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // This is the same centre as in getSize, in canvas terms: y is the baseline, and half the
        // image height is subtracted to get the image's top.
        int transY = y + (metrics.ascent + metrics.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
