package com.cynezo.xiuxiu.common.scrollayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A frame around a list, that a ScrollLayout scrolls together with the list inside.
 */
public class RecyclerFrameLayout extends FrameLayout {

    public RecyclerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list inside the frame. */
    public View getScrollView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the list inside is scrolled to its top. */
    boolean isAtTop() {
        View list = getScrollView();
        return list == null || !list.canScrollVertically(-1);
    }
}
