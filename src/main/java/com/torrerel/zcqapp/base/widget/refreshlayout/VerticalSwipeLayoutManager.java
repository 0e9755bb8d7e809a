package com.torrerel.zcqapp.base.widget.refreshlayout;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The linear layout manager of {@link PullRefreshLayout}'s list, with smooth scrolling at an
 * adjustable speed.
 */
public class VerticalSwipeLayoutManager extends LinearLayoutManager {

    public VerticalSwipeLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Scrolls smoothly until position is shown at the top; speedFactor 1 is the default pace,
     * 2 takes twice as long. A negative position (the last row of an empty list) is none to go to.
     */
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position, final float speedFactor) {
        if (position < 0) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) * speedFactor;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
