// Small replacement of ShadowLayout by lihang (not served): a FrameLayout that draws a soft shadow around
// its content on its four sides (the top one can be turned off) and leaves room for it.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pads itself by the shadow size and draws a white shadowed rectangle inside that padding; shadow
 * size, colour and corners are fixed, where the library reads them from XML attributes.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadowLimit;
    private final float cornerRadius;
    private boolean topShow = true;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        shadowLimit = 5 * density;
        cornerRadius = 0;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(shadowLimit, 0, 0, 0x2a000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        applyPadding();
    }

    public void setTopShow(boolean topShow) {
        this.topShow = topShow;
        applyPadding();
        invalidate();
    }

    private void applyPadding() {
        int limit = (int) shadowLimit;
        setPadding(limit, topShow ? limit : 0, limit, limit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
        super.onDraw(canvas);
    }
}
