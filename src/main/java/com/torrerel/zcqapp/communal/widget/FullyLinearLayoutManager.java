/*
 * Replaces LinearLayoutManager's measuring so that a RecyclerView not given an exact size in both
 * directions sizes itself to its items, as when it sits inside another scrolling list. onMeasure
 * walks the adapter positions and has measureChild write each item's decorated size plus margins
 * into the shared measuredChildSize array. It sums those sizes along the layout axis and takes the
 * first item's cross-axis size as the other dimension. initChildSizes seeds that array before the
 * loop, and setOrientation clears it so the seeding repeats for the new axis. invalidateInsets
 * flags each item's layout params through reflection so RecyclerView recomputes its decoration
 * insets.
 */
package com.torrerel.zcqapp.communal.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/**
 * RecyclerView嵌套RecyclerView解决显示不全问题
 */

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * When true, the loop adds whatever measuredChildSize already holds for every position instead
     * of fetching and measuring views.
     */
    private boolean skipChildMeasure;
    /**
     * Last measured item size as {width, height} including margins; measureChild writes it and
     * onMeasure reads it right after each call.
     */
    private int[] measuredChildSize = new int[2];
    /**
     * Size along the layout axis used to seed measuredChildSize before any item has been measured.
     */
    private int fallbackSize;
    /**
     * Scratch rect for calculateItemDecorationsForChild, reused so measuring does not allocate a
     * rect per item.
     */
    private Rect tempRect = new Rect();
    /**
     * Reflective handle shared by all instances, so the lookup is done at most once per process.
     */
    private static Field insetsDirtyField;
    /**
     * Becomes false for the whole process once the reflective lookup or write fails, after which
     * invalidateInsets returns at once.
     */
    private static boolean supportsInsetsDirty = true;
    private RecyclerView recyclerView;
    /**
     * Only the value 1 makes onMeasure update the over-scroll mode.
     */
    private int lastScrollState;

    protected FullyLinearLayoutManager() {
        super(null);
    }

    /**
     * A zero-size UNSPECIFIED spec, so items are measured at their natural length along the scroll
     * axis.
     */
    public static int unspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        boolean hasWidthMode = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeightMode = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean isExactWidth = widthMode == View.MeasureSpec.EXACTLY;
        boolean isExactHeight = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = unspecifiedMeasureSpec();
        // With both dimensions fixed by the parent, item sizes cannot change the result, so the
        // stock measurement runs and no item is bound here.
        if (isExactWidth && isExactHeight) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        boolean vertical = getOrientation() == VERTICAL;
        // Seeds {widthSize, fallbackSize} for vertical or {fallbackSize, heightSize} for
        // horizontal, so a position whose view cannot be fetched still adds a size.
        initChildSizes(widthSize, heightSize, vertical);

        recycler.clear();
        final int stateItemCount = state.getItemCount();
        final int adapterItemCount = getItemCount();
        int sumChildSpace = 0;
        int sumChildOrthoSpace = 0;
        // Example: vertical, AT_MOST height 500, items 200 tall. The sum is 200, then 400, then
        // 600 ≥ 500, so the loop stops and height becomes min(600 + padding, 500) = 500; with
        // UNSPECIFIED height every position is visited.
        for (int i = 0; i < adapterItemCount; i++) {
            if (vertical) {
                if (!skipChildMeasure) {
                    // Positions past state.getItemCount() are not measured but still add the size
                    // left in measuredChildSize by the previous position.
                    if (i < stateItemCount) {
                        measureChild(recycler, i, widthSize, unspecified, measuredChildSize);
                    } else {
                        skipItem(i);
                    }
                }
                sumChildSpace += measuredChildSize[1];
                // The cross-axis size comes only from position 0, so a wider later item does not
                // widen the list.
                sumChildOrthoSpace = i == 0 ? measuredChildSize[0] : sumChildOrthoSpace;
                if (hasHeightMode && sumChildSpace >= heightSize) {
                    break;
                }
            } else {
                if (!skipChildMeasure) {
                    if (i < stateItemCount) {
                        measureChild(recycler, i, unspecified, heightSize, measuredChildSize);
                    } else {
                        skipItem(i);
                    }
                }
                sumChildSpace += measuredChildSize[0];
                sumChildOrthoSpace = i == 0 ? measuredChildSize[1] : sumChildOrthoSpace;
                if (hasWidthMode && sumChildSpace >= widthSize) {
                    break;
                }
            }
        }
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();

        int width;
        int height;
        if (isExactWidth) {
            width = widthSize;
        } else {
            if (vertical) {
                width = sumChildOrthoSpace + widthPadding;
            } else {
                width = sumChildSpace + widthPadding;
            }
            // Under AT_MOST the content size is capped at the parent's size; under UNSPECIFIED it
            // is kept as is.
            if (hasWidthMode) {
                width = Math.min(width, widthSize);
            }
        }
        if (isExactHeight) {
            height = heightSize;
        } else {
            if (vertical) {
                height = sumChildSpace + heightPadding;
            } else {
                height = sumChildOrthoSpace + heightPadding;
            }
            if (hasHeightMode) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);

        // isNotPossible is true when the content is shorter than the space or the space is
        // unbounded; over-scroll is then set to View.OVER_SCROLL_NEVER (2), otherwise to
        // OVER_SCROLL_ALWAYS (0).
        if (recyclerView != null) {
            int lastScrollState = this.lastScrollState;
            if (lastScrollState == 1) {
                boolean isNotPossible =
                        (vertical && (!hasHeightMode || height < heightSize)) ||
                                (!vertical && (!hasWidthMode || width < widthSize));
                int overScrollMode = isNotPossible ? 2 : 0;
                ViewCompat.setOverScrollMode(recyclerView, overScrollMode);
            }
        }
    }

    /**
     * Seeds only while both entries are zero, meaning on the first measure or after setOrientation
     * reset them; later passes start from the last item's size.
     */
    private void initChildSizes(int widthSize, int heightSize, boolean vertical) {
        if (measuredChildSize[0] == 0 && measuredChildSize[1] == 0) {
            if (vertical) {
                measuredChildSize[0] = widthSize;
                measuredChildSize[1] = fallbackSize;
            } else {
                measuredChildSize[0] = fallbackSize;
                measuredChildSize[1] = heightSize;
            }
            return;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // LinearLayoutManager's constructor calls setOrientation before this class's field
        // initializers run, so the array can still be null here.
        if (measuredChildSize != null) {
            if (getOrientation() != orientation) {
                measuredChildSize[0] = 0;
                measuredChildSize[1] = 0;
            }
        }
        super.setOrientation(orientation);
    }

    private void skipItem(int i) {

    }

    /**
     * Binds the view for position i, measures it with padding, margins and decorations counted as
     * used space, writes its outer size into the array and returns the view to the recycler; if
     * the fetch throws, the array keeps its previous values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredChildSize) {
        View view;
        try {
            view = recycler.getViewForPosition(i);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        final int horizontal = p.leftMargin + p.rightMargin;
        final int vertical = p.topMargin + p.bottomMargin;

        // Marks the insets dirty so calculateItemDecorationsForChild recomputes decorations
        // instead of reusing cached ones.
        invalidateInsets(p);

        calculateItemDecorationsForChild(view, tempRect);
        final int horizontalDecor = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int verticalDecor = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        // Along an axis the manager can scroll, a MATCH_PARENT or WRAP_CONTENT child gets an
        // unspecified spec and takes its natural length.
        final int childWidthSpec = getChildMeasureSpec(widthSpec, widthPadding + horizontal + horizontalDecor, p.width, canScrollHorizontally());
        final int childHeightSpec = getChildMeasureSpec(heightSpec, heightPadding + vertical + verticalDecor, p.height, canScrollVertically());
        view.measure(childWidthSpec, childHeightSpec);

        measuredChildSize[0] = getDecoratedMeasuredWidth(view) + p.leftMargin + p.rightMargin;
        measuredChildSize[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin + p.topMargin;

        // Flagged again after measuring so the real layout pass also recomputes insets instead of
        // keeping the ones from this measuring pass.
        invalidateInsets(p);
        // Hands the view back so the layout pass can reuse it instead of inflating a new one.
        recycler.recycleView(view);
    }

    private static void invalidateInsets(RecyclerView.LayoutParams layoutParams) {
        if (!supportsInsetsDirty) return;
        try {
            if (insetsDirtyField == null) {
                // A failure of either the lookup or the write falls into the catch and turns off
                // further attempts.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableInsetsReflection();
        }
    }

    private static void disableInsetsReflection() {
        supportsInsetsDirty = false;
    }
}
