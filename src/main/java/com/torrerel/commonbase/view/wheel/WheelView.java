/*
 * Shows exactly five fixed-height rows from a WheelViewAdapter, with currentItem in the middle
 * row. The rows are not a scrolling list: every change of the current item or of the adapter's
 * data rebuilds all five child views in rebuildRows, passing the adapter's earlier row views back
 * as convertView. A drag shifts the content with scrollTo by at most half a row. Each time the
 * offset passes half a row, it steps currentItem through setCurrentItem, which notifies the
 * changing listeners. Scrolling listeners hear the first move of a drag and its up or cancel.
 */
package com.torrerel.commonbase.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.commonbase.view.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows five rows of its adapter with the current item in the middle row,
 * between two lines. Dragging moves the current item one row per row height; changes go to the
 * changing listeners, drag start and end to the scrolling listeners.
 */
public class WheelView extends LinearLayout {
    /**
     * The middle row is VISIBLE_ITEMS / 2 = 2, so two neighbours show above and below the current
     * item.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    /**
     * An adapter index; rebuildRows keeps it below the item count, and it is 0 when there are no
     * items.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /** Row views the adapter made, by row, handed back to it as convertView. */
    private final View[] rowViews = new View[VISIBLE_ITEMS];
    private final Paint linePaint = new Paint();
    /**
     * Pixel height of one row: 40dp until onMeasure receives an exact height.
     */
    private int itemHeight;
    private float lastY;
    /**
     * Pixels dragged but not yet turned into item steps, kept within plus or minus half a row.
     */
    private float dragOffset;
    /**
     * True from the first move of a gesture until up or cancel, so each drag gives one start and
     * one finish.
     */
    private boolean scrolling;

    /**
     * Any data change rebuilds the rows, which also pulls currentItem back into the new range.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildRows();
        }

        @Override
        public void onInvalidated() {
            rebuildRows();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // For example, 40dp at density 3 is 120px, giving a 3px line; very small rows still get
        // 1px.
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 40f));
        // Without an adapter this adds five blank spacers, so the wheel already has its five-row
        // height.
        rebuildRows();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (adapter != null) {
            // The old adapter must stop calling rebuildRows for a wheel that no longer shows it.
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Rows of another adapter may not be handed to this one.
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            rowViews[i] = null;
        }
        // currentItem is kept and only clamped to the new count; the changing listeners are not
        // told.
        rebuildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (kept inside the adapter's range) and tells the changing listeners if it
     * changed. Without an adapter or items it does nothing.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 10 items, 15 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The rows are rebuilt before the listeners run, so they see the new middle row in
            // place.
            rebuildRows();
            // Iterating a copy lets a listener add listeners during the callback without a
            // concurrent-modification failure.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void rebuildRows() {
        int count = getItemsCount();
        // A smaller data set may leave the current item outside it.
        if (currentItem >= count) {
            // An empty data set gives 0.
            currentItem = Math.max(0, count - 1);
        }
        removeAllViews();
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            // With currentItem 0 the rows map to indexes -2, -1, 0, 1, 2, so the top two rows
            // become blank spacers.
            int index = currentItem - VISIBLE_ITEMS / 2 + row;
            View view;
            if (index >= 0 && index < count) {
                // Passes back the view this adapter last made for the same row. removeAllViews has
                // detached it, so it can be added again.
                view = adapter.getItem(index, rowViews[row], this);
                rowViews[row] = view;
                if (view instanceof TextView) {
                    ((TextView) view).setGravity(android.view.Gravity.CENTER);
                }
                // Rows further from the middle fade out.
                int distance = Math.abs(row - VISIBLE_ITEMS / 2);
                // Row 2 is fully opaque, rows 1 and 3 are 0.6, and rows 0 and 4 are 0.3.
                view.setAlpha(distance == 0 ? 1f : distance == 1 ? 0.6f : 0.3f);
            } else {
                // Spacers fill positions outside the data and are not kept in rowViews.
                view = new View(getContext());
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // For example, an exact 300px height gives 60px rows; the floor of 1 keeps rows from
            // collapsing to zero.
            itemHeight = Math.max(1, MeasureSpec.getSize(heightMeasureSpec) / VISIBLE_ITEMS);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Rows built before the height was known get the new height too.
            getChildAt(i).getLayoutParams().height = itemHeight;
        }
        // The wheel's own height is always five rows, whatever the parent's spec allows.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE_ITEMS, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is already shifted by the scroll, so adding getScrollY keeps both lines fixed
        // on screen while the rows move under them.
        float top = getScrollY() + itemHeight * (VISIBLE_ITEMS / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Rows never receive touches; the wheel handles every gesture itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel declines the gesture so it can go elsewhere.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops an enclosing scroll container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Positive while the finger moves down.
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings earlier items to the middle.
                while (dragOffset > itemHeight / 2f && currentItem > 0) {
                    dragOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (dragOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
                    dragOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At either end the loops stop stepping, so this limits the overscroll to half a
                // row; for example, 200px at item 0 stays 60.
                dragOffset = Math.max(-itemHeight / 2f, Math.min(dragOffset, itemHeight / 2f));
                // The content is scrolled against the offset so it follows the finger.
                scrollTo(0, (int) -dragOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps straight back to centred, without animation.
                dragOffset = 0;
                scrollTo(0, 0);
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
