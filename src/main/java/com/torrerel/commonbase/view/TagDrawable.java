/*
 * Draws a text tag into its bounds: a filled rounded rectangle, an optional border stroked on the
 * same shape, and the text centred on top. A Builder holds the text colour, border, font size and
 * intrinsic size, and build() passes it together with the text, fill colour and radius. The
 * drawable keeps the Builder itself and reads its fields on every draw and size query, so changing
 * the Builder after build() also changes tags already built from it.
 */
package com.torrerel.commonbase.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A small label drawn as a rounded rectangle with a border and centred text, sized by its
 * configured width and height (e.g. the "推广" tag put in front of advert titles).
 */
public class TagDrawable extends Drawable {
    private final String text;
    private final int color;
    private final int radius;
    private final Builder config;
    /**
     * One paint is reused for the fill, the border and the text, so each step sets style and
     * colour before it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TagDrawable(Builder config, String text, int color, int radius) {
        this.config = config;
        this.text = text;
        this.color = color;
        this.radius = radius;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The rectangle is inset by half the border width because a stroke is centred on its path.
        // With bounds 0..60 by 0..30 and a 2 px border, the shape runs 1..59 by 1..29 and the
        // stroke still ends at the bounds.
        float half = config.borderWidth / 2f;
        RectF rect = new RectF(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A zero or negative border width draws no border. The fill is drawn first, so the border
        // lies over its edge.
        if (config.borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(config.borderWidth);
            paint.setColor(config.borderColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Style goes back to FILL, since a STROKE style left over from the border would outline
        // the glyphs.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.textColor);
        // With no font size set, the text is half the bounds height, e.g. 15 px for a 30 px tall
        // tag.
        paint.setTextSize(config.fontSize > 0 ? config.fontSize : bounds.height() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so this centres the glyph box on the centre line. With centerY 15,
        // ascent -14 and descent 4, the baseline is 15 + 5 = 20.
        float baseline = bounds.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, bounds.centerX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Both sizes default to -1, which Drawable callers read as having no intrinsic size.
        return config.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return config.height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Sizes in px.
     */
    public static class Builder {
        private int textColor;
        private int borderColor;
        private int borderWidth;
        private int fontSize;
        private int width = -1;
        private int height = -1;

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public Builder borderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * The shape: a rectangle with rounded corners.
         */
        public Builder roundRect() {
            return this;
        }

        /**
         * The tag with the text, fill colour and corner radius (px).
         */
        public TagDrawable build(String text, int color, int radius) {
            return new TagDrawable(this, text, color, radius);
        }
    }
}
