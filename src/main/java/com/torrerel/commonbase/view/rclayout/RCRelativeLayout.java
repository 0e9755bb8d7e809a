/*
 * Clips this layout and every child to a rounded rectangle through the view outline. The
 * constructor reads the corner radius from the layout attributes once, falling back to 8dp
 * converted to pixels. It then installs an outline provider that spans the view's width and
 * height.
 */
package com.torrerel.commonbase.view.rclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import com.torrerel.zcqapp.R;

/**
 * RelativeLayout whose content is clipped to rounded corners (cb_round_corner, 8dp when unset).
 */
public class RCRelativeLayout extends RelativeLayout {

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RCRelativeLayout);
        // The provider captures this value, so the radius cannot change after construction.
        final float radius = array.getDimension(R.styleable.RCRelativeLayout_cb_round_corner,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        array.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's size at the moment the outline is requested, not at
                // construction, when the size is still zero.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would only shape the shadow, and children would still draw into
        // the corners.
        setClipToOutline(true);
    }
}
