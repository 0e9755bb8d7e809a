package com.torrerel.commonbase.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Material TabLayout whose selected tab grows by the max scale offset (0.1 makes it 110%), with
 * a settable tab text size and red dots on chosen tabs. Tab and OnTabSelectedListener are
 * TabLayout's.
 */
public class ScaleTabLayout extends TabLayout {
    private float maxScaleOffset;
    private final Set<Integer> redDots = new HashSet<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleTabLayout(Context context) {
        this(context, null);
    }

    public ScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.parseColor("#FF3B30"));
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                scaleTab(tab, 1 + maxScaleOffset);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                scaleTab(tab, 1);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * How much bigger the selected tab is: its scale is 1 + offset.
     */
    public void setMaxScaleOffset(float maxScaleOffset) {
        this.maxScaleOffset = maxScaleOffset;
        Tab selected = getTabAt(getSelectedTabPosition());
        if (selected != null) {
            scaleTab(selected, 1 + maxScaleOffset);
        }
    }

    /**
     * Text size of every tab, in sp.
     */
    public void setTabTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        try {
            // TabLayout keeps the size its tab views apply on measure in this field and offers no
            // setter for it.
            Field field = TabLayout.class.getDeclaredField("tabTextSize");
            field.setAccessible(true);
            field.setFloat(this, px);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).view.requestLayout();
        }
    }

    /**
     * Shows a red dot at the top right of the tab's text.
     */
    public void setRedDot(int position) {
        redDots.add(position);
        invalidate();
    }

    public void removeRedDot(int position) {
        redDots.remove(position);
        invalidate();
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // Tab views are pooled, so one may come back still scaled.
        scaleTab(tab, 1);
        super.addTab(tab, position, setSelected);
    }

    private void scaleTab(Tab tab, float scale) {
        if (tab.view != null) {
            tab.view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (redDots.isEmpty() || getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (int position : redDots) {
            if (position < 0 || position >= strip.getChildCount()) {
                continue;
            }
            ViewGroup tabView = (ViewGroup) strip.getChildAt(position);
            View text = tabView.getChildCount() > 1 ? tabView.getChildAt(1) : tabView;
            float x = strip.getLeft() + tabView.getLeft() + text.getRight() + radius;
            float y = strip.getTop() + tabView.getTop() + text.getTop() + radius;
            canvas.drawCircle(x, y, radius, dotPaint);
        }
    }
}
