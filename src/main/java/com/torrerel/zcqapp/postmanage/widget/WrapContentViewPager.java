package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class WrapContentViewPager extends ViewPager{
    private Map<Integer,Integer> widthByPosition=new HashMap<>();
    private int position;
    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the height of the page at position: its view measured as tall as its content.
     */
    public void setObjectForPosition(View view, int position) {
        view.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
        widthByPosition.put(position, view.getMeasuredHeight());
    }

    /**
     * Makes the pager as tall as the page at position.
     */
    public void resetHeight(int position) {
        this.position = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced exactly to the value stored for the current position. It is 0 when the
        // map has no more entries than position.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(widthByPosition.size()>position?widthByPosition.get(position):0, MeasureSpec.EXACTLY));
    }
}
