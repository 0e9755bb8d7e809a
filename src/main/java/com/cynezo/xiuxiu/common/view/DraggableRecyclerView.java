/*
 * A RecyclerView that keeps a strip on its right side, one tenth of its width, and draws a
 * draggable scroll thumb in it. Measurement sizes the strip and narrows the children. Layout
 * guesses the content height as first child height times item count, and derives the ratio of view
 * height to that height, which gives the thumb length. The scroll listener moves the thumb by each
 * scroll delta times that ratio. A touch that starts on the thumb scrolls the list in proportion
 * to the finger. The thumb position is only summed from deltas, so it assumes rows of equal
 * height.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

public class DraggableRecyclerView extends RecyclerView {


    /**
     * View height divided by estimated content height, or 0 before content is measured. It
     * converts list scroll pixels into thumb pixels.
     */
    float scrollRatio;
    int listSize;
    private float contentHeight;
    private RectF thumbRect;
    private float thumbHeight;
    private float thumbWidth;
    private float thumbInset;
    /**
     * The strip takes 1/columnCount of the width.
     */
    private int columnCount = 10;
    private float scrollOffset = 0;
    private Paint thumbPaint;
    private boolean pressed = false;
    float touchDownX = 0, touchDownY = 0;
    private int trackLeft;
    private float viewHeight;
    private DrawerLayout drawerLayout;
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: with scrollRatio 0.25, a 400 px scroll moves the thumb down 100 px.
            scrollOffset += dy * scrollRatio;
        }
    };


    public void setmDrawLayout(DrawerLayout mDrawLayout) {
        this.drawerLayout = mDrawLayout;
    }


    public void setListSize(int size) {
        this.listSize = size;
    }

    public DraggableRecyclerView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }


    public DraggableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public DraggableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        thumbRect = new RectF();
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        addOnScrollListener(scrollListener);
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int viewWidth = MeasureSpec.getSize(widthSpec);
        // Example at width 1000: thumbWidth 100, inset 10, trackLeft 900, then thumbWidth 80, so
        // the thumb spans x 910 to 980. The width is divided as an int, so 1005 also gives 100.
        thumbWidth = viewWidth / columnCount;
        thumbInset = thumbWidth / 10;
        trackLeft = (int) (viewWidth - thumbWidth);
        thumbWidth -= (2 * thumbInset);

        for (int i = 0; i < this.getChildCount(); i++) {
            this.measureChild(this.getChildAt(i), trackLeft, heightSpec);
            // Setting each child's layout width to trackLeft keeps row content to the left of the
            // thumb strip.
            this.getChildAt(i).getLayoutParams().width = trackLeft;
        }

        this.setMeasuredDimension(viewWidth, this.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        viewHeight = this.getMeasuredHeight();

        if (getChildAt(0) != null) {
            // Needs an adapter whenever a child exists. Example: 20 rows of 200 px give 4000 px of
            // content; in a 1000 px view the ratio is 0.25 and the thumb is 250 px tall.
            contentHeight = getChildAt(0).getHeight() * getAdapter().getItemCount();
            scrollRatio = 0;

            if (contentHeight != 0) {
                scrollRatio = viewHeight / contentHeight;
            }

            thumbHeight = viewHeight * scrollRatio;
        }

    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    /**
     * The argument is not read. The thumb goes back to the top and is redrawn; because
     * scrollOffset only sums deltas, it matches the list only when the list is at its start too.
     */
    public void setReverse(boolean reverse) {
        thumbHeight = viewHeight * scrollRatio;
        scrollOffset = 0;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The thumb is drawn after the children, so it sits on top of them.
        super.dispatchDraw(canvas);
        drawThumb(canvas);

    }

    private void drawThumb(Canvas canvas) {
        if (canvas == null) {
            return;
        }


        // The vertical position is the summed scroll offset, in view pixels.
        thumbRect.set(trackLeft + thumbInset, scrollOffset,
                trackLeft + thumbWidth, scrollOffset + thumbHeight);


        // A different fill marks the thumb while it is held.
        if (pressed) {
            thumbPaint.setColor(Color.parseColor("#900000"));
        } else {
            thumbPaint.setColor(Color.parseColor("#FF4B4B"));
        }
        canvas.drawRect(thumbRect, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                // The press check gives 30 px of extra room above and below the thumb so it is
                // easier to grab.
                if (touchDownX >= thumbRect.left
                        && touchDownX <= thumbRect.right
                        && touchDownY >= thumbRect.top - 30
                        && touchDownY <= thumbRect.bottom + 30) {
                    pressed = true;
                    this.invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                this.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging tests the last touch point against the exact thumb rect, without the 30
                // px margin, so a press in that margin highlights the thumb but does not drag it.
                if (touchDownX >= thumbRect.left
                        && touchDownX <= thumbRect.right
                        && touchDownY >= thumbRect.top
                        && touchDownY <= thumbRect.bottom) {
                    // Turns finger movement into content pixels: 50 px in a 1000 px view over 4000
                    // px of content scrolls 200 px. At ratio 0.25 the thumb then moves 50 px and
                    // stays under the finger.
                    float yDelta = (event.getY() - touchDownY) / viewHeight * contentHeight;

                    scrollBy(0, (int) yDelta);
                    // Moving the reference point along with the finger keeps each move relative to
                    // the last one and keeps the point inside the moving thumb.
                    touchDownY = event.getY();
                }

                break;
        }

        // Every event whose down point was in the right strip is taken here, so finger scrolling
        // of the list happens only to the left of the strip.
        if (touchDownX >= trackLeft && touchDownX <= this.getMeasuredWidth() && touchDownY >= 0 && touchDownY <= this.getMeasuredHeight()) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

}
