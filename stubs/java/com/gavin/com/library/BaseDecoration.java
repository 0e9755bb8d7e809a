// Small replacement of StickyDecoration 1.5.x by Gavin (not served): a RecyclerView decoration that gives the first item of each group a
// header above it, keeps the header of the top group stuck to the top (pushed away by the next one) and
// reports taps on headers.
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.GroupListener;
import com.gavin.com.library.listener.OnGroupClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseDecoration extends RecyclerView.ItemDecoration {

    int mGroupHeight = 120;
    OnGroupClickListener mOnGroupClickListener;
    private final GroupListener mGroupListener;
    /** Header rectangles drawn last, by the position of the item each heads. */
    private final Map<Integer, Rect> headers = new LinkedHashMap<>();
    private boolean touchListenerAdded;

    BaseDecoration(GroupListener groupListener) {
        mGroupListener = groupListener;
    }

    String getGroupName(int position) {
        return position < 0 ? null : mGroupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        String name = getGroupName(position);
        return name != null && (position == 0 || !name.equals(getGroupName(position - 1)));
    }

    /** Draws the header of the item at position into the rectangle left..right, bottom - height..bottom. */
    abstract void drawGroup(Canvas c, int position, int left, int right, int bottom);

    /** The id of the view tapped at (x, y) inside the header of position, or -1. */
    int clickedId(int position, int x, int y) {
        return -1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = mGroupHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!touchListenerAdded) {
            touchListenerAdded = true;
            parent.addOnItemTouchListener(new ClickListener(parent));
        }
        headers.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = getGroupName(position);
            if (name == null) {
                continue;
            }
            int bottom;
            if (headers.isEmpty()) {
                bottom = Math.max(mGroupHeight, child.getTop());
                if (position + 1 < itemCount && !name.equals(getGroupName(position + 1)) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
            } else if (isFirstInGroup(position)) {
                bottom = child.getTop();
            } else {
                continue;
            }
            drawGroup(c, position, left, right, bottom);
            headers.put(position, new Rect(left, bottom - mGroupHeight, right, bottom));
        }
    }

    private class ClickListener extends RecyclerView.SimpleOnItemTouchListener {

        private final int touchSlop;
        private int downPosition = RecyclerView.NO_POSITION;
        private float downX;
        private float downY;

        ClickListener(RecyclerView parent) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mOnGroupClickListener == null) {
                return false;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    downPosition = headerAt((int) downX, (int) downY);
                    return false;
                case MotionEvent.ACTION_UP:
                    int position = downPosition;
                    downPosition = RecyclerView.NO_POSITION;
                    if (position != RecyclerView.NO_POSITION && Math.abs(e.getX() - downX) < touchSlop
                            && Math.abs(e.getY() - downY) < touchSlop && headerAt((int) e.getX(), (int) e.getY()) == position) {
                        Rect rect = headers.get(position);
                        mOnGroupClickListener.onClick(position, clickedId(position, (int) e.getX() - rect.left, (int) e.getY() - rect.top));
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private int headerAt(int x, int y) {
            for (Map.Entry<Integer, Rect> entry : headers.entrySet()) {
                if (entry.getValue().contains(x, y)) {
                    return entry.getKey();
                }
            }
            return RecyclerView.NO_POSITION;
        }
    }
}
