/*
 * Draws one dot per page in a centred row and colours the dot of the pager's current page.
 * setViewPager reads the current item and listens for page selections, each of which stores the
 * position and redraws. onMeasure sizes the view to the row plus padding.
 */
package com.torrerel.commonbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots for the pages of a ViewPager; the dot of the current page (position modulo the
 * count) is highlighted.
 */
public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int num;
    private int current;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dots have a 3 dp radius and are spaced by one diameter; at density 2 that is 6 px and 12
        // px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        gap = radius * 2;
    }

    /**
     * Follows the pager's page changes; num is the number of dots.
     */
    public void setViewPager(ViewPager viewPager, int num) {
        setNum(num);
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    public void setNum(int num) {
        this.num = num;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is num diameters plus num-1 gaps, and max keeps zero dots from giving a negative
        // gap. At density 2 with three dots this is 3*12 + 2*12 = 60 px, plus padding.
        int width = (int) (num * radius * 2 + Math.max(0, num - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (num <= 0) {
            return;
        }
        float total = num * radius * 2 + (num - 1) * gap;
        // The row is centred in the full width, and x starts at the first dot's centre.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        // The modulo maps positions past the dot count back onto a dot, e.g. position 7 with 3
        // dots selects dot 1.
        int selected = current % num;
        for (int i = 0; i < num; i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF6A00") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
