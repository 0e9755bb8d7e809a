// Small replacement of StickyDecoration 1.5.x by Gavin (not served): group headers drawn from the views the PowerGroupListener gives
// (one per group, kept once made).
package com.gavin.com.library;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;

/**
 * Draws each group header from the View that the PowerGroupListener returns, cached per adapter
 * position, and measures and lays it out at exactly the decoration's width and mGroupHeight before
 * each draw; a tap gives the id of the deepest visible view under the point, falling back to the
 * header's own id, or -1 when that position has no header yet.
 */
public class PowerfulStickyDecoration extends BaseDecoration {

    private final PowerGroupListener mGroupListener;
    private final SparseArray<View> mHeadViews = new SparseArray<>();

    private PowerfulStickyDecoration(PowerGroupListener groupListener) {
        super(groupListener);
        mGroupListener = groupListener;
    }

    private View groupView(int position, int width) {
        View view = mHeadViews.get(position);
        if (view == null) {
            view = mGroupListener.getGroupView(position);
            if (view == null) {
                return null;
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, mGroupHeight));
            }
            mHeadViews.put(position, view);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mGroupHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, mGroupHeight);
        return view;
    }

    @Override
    void drawGroup(Canvas c, int position, int left, int right, int bottom) {
        View view = groupView(position, right - left);
        if (view == null) {
            return;
        }
        c.save();
        c.translate(left, bottom - mGroupHeight);
        c.clipRect(0, 0, right - left, mGroupHeight);
        view.draw(c);
        c.restore();
    }

    @Override
    int clickedId(int position, int x, int y) {
        View view = mHeadViews.get(position);
        return view == null ? -1 : deepestId(view, x, y);
    }

    private static int deepestId(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    int id = deepestId(child, x - child.getLeft(), y - child.getTop());
                    if (id != View.NO_ID) {
                        return id;
                    }
                }
            }
        }
        return view.getId();
    }

    public static class Builder {

        private final PowerfulStickyDecoration mDecoration;

        private Builder(PowerGroupListener listener) {
            mDecoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            mDecoration.mGroupHeight = groupHeight;
            return this;
        }

        public Builder setOnClickListener(OnGroupClickListener listener) {
            mDecoration.mOnGroupClickListener = listener;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return mDecoration;
        }
    }
}
