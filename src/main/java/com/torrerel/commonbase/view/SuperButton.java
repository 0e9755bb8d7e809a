package com.torrerel.commonbase.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text button drawn as a pill shape: set the fill and border colours, then applyShape() puts the
 * shape in as the background.
 */
public class SuperButton extends TextView {
    private int solidColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public SuperButton setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        return this;
    }

    public SuperButton setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public void applyShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        int strokeWidth = (int) Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        shape.setStroke(strokeWidth, strokeColor);
        // A radius larger than half the height gives round ends.
        shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics()));
        setBackground(shape);
    }
}
