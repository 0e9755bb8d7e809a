package com.cynezo.xiuxiu.common.scrollayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scrolling view whose content holds a list (in a RecyclerFrameLayout): the helper tells which
 * list that is, and the view leaves a drag to the list while the list is not at its top.
 */
public class ScrollLayout extends ScrollView {
    private final Helper helper = new Helper();

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Helper getHelper() {
        return helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (helper.container != null && !helper.container.isAtTop() && canScrollVertically(1) == false) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Keeps the inner list that the scrolling is shared with. */
    public static class Helper {
        private RecyclerFrameLayout container;

        public void setScrollableContainer(RecyclerFrameLayout container) {
            this.container = container;
        }
    }
}
