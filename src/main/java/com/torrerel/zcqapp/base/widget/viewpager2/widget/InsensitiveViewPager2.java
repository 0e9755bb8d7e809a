/*
 * Builds the pager from a RecyclerView with a horizontal LinearLayoutManager and a
 * PagerSnapHelper, and turns the RecyclerView's scroll events into ViewPager2-style callbacks.
 * Scroll states are forwarded as they arrive, and scroll offsets are worked out from the first
 * visible page. A page is selected when scrolling settles on the snapped view or when
 * setCurrentItem is called. currentItem changes only through selectPage, which reports each change
 * once, apart from the silent reset to 0 in setAdapter. The callback list is copied before each
 * dispatch, so a callback may unregister itself while it is being called.
 */
package com.torrerel.zcqapp.base.widget.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;


import java.util.ArrayList;
import java.util.List;

/**
 * A pager of full-size pages on a RecyclerView (its child 0) that snaps page by page. It is
 * insensitive to drags that are more vertical than horizontal, so lists inside its pages scroll
 * freely. Page changes are reported to {@link ViewPager2.OnPageChangeCallback}s.
 */
public class InsensitiveViewPager2 extends FrameLayout {

    /**
     * Also filters touches by their direction so that nested lists keep vertical drags.
     */
    private final PagerRecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Moves each fling or drag to one whole page; on idle, its snap view is the page that gets
     * selected.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private int currentItem;
    /**
     * The last state forwarded, returned by getScrollState.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    public InsensitiveViewPager2(Context context) {
        this(context, null);
    }

    public InsensitiveViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new PagerRecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                scrollState = newState;
                // A copy of the list, so callbacks can add or remove callbacks during dispatch
                // without a ConcurrentModificationException.
                for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                    c.onPageScrollStateChanged(newState);
                }
                // The page is chosen only when movement stops, so none is selected mid-drag. For
                // example, a drag from page 1 released past halfway snaps to page 2, and idle then
                // calls selectPage(2).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(layoutManager);
                    if (snap != null) {
                        selectPage(layoutManager.getPosition(snap));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(first);
                // NO_POSITION comes with an empty list; the view is null when the position is not
                // laid out.
                if (first == RecyclerView.NO_POSITION || firstView == null) return;
                boolean horizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
                int size = horizontal ? firstView.getWidth() : firstView.getHeight();
                int start = horizontal ? firstView.getLeft() : firstView.getTop();
                // A page with no size yet (before layout) would divide by zero below.
                if (size <= 0) return;
                int offsetPx = -start;
                // The offset is how far the first page's leading edge has moved out of view. With
                // pages 1080 px wide and page 3's left edge at -270, offsetPx is 270 and offset is
                // 0.25, reported as onPageScrolled(3, 0.25f, 270).
                float offset = (float) offsetPx / size;
                for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
                    c.onPageScrolled(first, offset, offsetPx);
                }
            }
        });
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1).
     */
    public void setOrientation(int orientation) {
        // This also changes which drag direction PagerRecyclerView takes over and which edge
        // onScrolled measures.
        layoutManager.setOrientation(orientation);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        // Reset without a callback, so the new adapter's first page is not reported as selected.
        currentItem = 0;
    }

    /**
     * Pages kept alive on each side of the shown one.
     */
    public void setOffscreenPageLimit(int limit) {
        // Sets how many detached page views RecyclerView keeps to reuse without rebinding: twice
        // the limit, but at least 2. A limit of 3 gives 6 and a limit of 0 gives 2.
        recyclerView.setItemViewCacheSize(Math.max(2, limit * 2));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        // Clamped to the pages that exist: with 5 pages, 7 becomes 4 and -1 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        // Smooth scrolling needs a laid-out view, so before the first layout the pager jumps
        // instead.
        if (smoothScroll && isLaidOut()) {
            recyclerView.smoothScrollToPosition(item);
        } else {
            recyclerView.scrollToPosition(item);
        }
        // Selected at once, before a smooth scroll ends; when the scroll then goes idle on the
        // same page, selectPage reports nothing more.
        selectPage(item);
    }

    public int getScrollState() {
        return scrollState;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.remove(callback);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    private void selectPage(int position) {
        // Repeat selections of the same page are dropped, so onPageSelected fires once per change.
        if (position == currentItem) return;
        currentItem = position;
        for (ViewPager2.OnPageChangeCallback c : new ArrayList<>(callbacks)) {
            c.onPageSelected(position);
        }
    }

    /**
     * Takes over a drag only when it moves more along the pages than across them.
     */
    private class PagerRecyclerView extends RecyclerView {
        private float downX;
        private float downY;

        PagerRecyclerView(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Distances are measured from the down point, so the check grows with the whole
                // gesture, not with each move event.
                float dx = Math.abs(e.getX() - downX);
                float dy = Math.abs(e.getY() - downY);
                boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
                // The pager does not intercept while the drag runs across the pages (a tie counts
                // as across). In a horizontal pager, dx 10 and dy 30 returns false and the child
                // keeps the gesture.
                if (horizontal ? dx <= dy : dy <= dx) {
                    return false;
                }
            }
            return super.onInterceptTouchEvent(e);
        }
    }
}
