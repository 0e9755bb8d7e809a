// Small replacement of SwipeBack 1.x by goweii (not served): wraps an activity's content so that dragging it sideways (from
// the left by default) slides it away; let go past half-way or flung, it slides out and the activity finishes,
// otherwise it slides back. A shadow falls on the uncovered edge and a transformer may follow the drag.
package per.goweii.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeBackLayout extends FrameLayout {

    static final int FROM_LEFT = 1;
    static final int FROM_TOP = 1 << 1;
    static final int FROM_RIGHT = 1 << 2;
    static final int FROM_BOTTOM = 1 << 3;

    private final ViewDragHelper dragHelper;
    private final Paint shadowPaint = new Paint();
    private final int edgeSize;
    private int direction = FROM_LEFT;
    private boolean enabled = true;
    private boolean onlyEdge;
    private boolean forceEdge = true;
    private int shadowStartColor = 0x33000000;
    private SwipeBackTransformer transformer;
    private Runnable onSwipedOut;
    private Runnable onSwipeStart;
    private float fraction;
    private boolean settlingOut;
    private boolean downAtEdge;
    private boolean downOverScrollable;
    private float downX;
    private float downY;

    public SwipeBackLayout(@NonNull Context context) {
        super(context);
        edgeSize = Math.round(24 * context.getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        setWillNotDraw(false);
    }

    public interface SwipeBackTransformer {
        void transform(View currentView, @Nullable View previousView, float fraction, int direction);
    }

    public void setShadowStartColor(int color) {
        shadowStartColor = color;
        invalidate();
    }

    public void setSwipeBackTransformer(SwipeBackTransformer transformer) {
        this.transformer = transformer;
    }

    void setup(boolean enabled, boolean onlyEdge, boolean forceEdge, int direction) {
        this.enabled = enabled;
        this.onlyEdge = onlyEdge;
        this.forceEdge = forceEdge;
        this.direction = direction;
    }

    void setCallbacks(Runnable onSwipeStart, Runnable onSwipedOut) {
        this.onSwipeStart = onSwipeStart;
        this.onSwipedOut = onSwipedOut;
    }

    boolean isSettlingOut() {
        return settlingOut;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean horizontal() {
        return direction == FROM_LEFT || direction == FROM_RIGHT;
    }

    /** +1 when the drag goes towards right or bottom, -1 towards left or top. */
    private int sign() {
        return direction == FROM_LEFT || direction == FROM_TOP ? 1 : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content() == null || settlingOut) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downAtEdge = atEdge(downX, downY);
            downOverScrollable = canScroll(content(), (int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float along = (horizontal() ? ev.getX() - downX : ev.getY() - downY) * sign();
            float across = Math.abs(horizontal() ? ev.getY() - downY : ev.getX() - downX);
            if (along <= across) {
                return false;
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled || content() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private boolean atEdge(float x, float y) {
        switch (direction) {
            case FROM_TOP:
                return y < edgeSize;
            case FROM_RIGHT:
                return x > getWidth() - edgeSize;
            case FROM_BOTTOM:
                return y > getHeight() - edgeSize;
            default:
                return x < edgeSize;
        }
    }

    /** Whether a view under (x, y) could still scroll against the swipe. */
    private boolean canScroll(View view, int x, int y) {
        if (view != content() && (horizontal() ? view.canScrollHorizontally(-sign()) : view.canScrollVertically(-sign()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + view.getScrollX() - child.getLeft();
                int cy = y + view.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View content = content();
        if (content == null || fraction <= 0 || Color.alpha(shadowStartColor) == 0) {
            return;
        }
        int size = edgeSize;
        int alpha = Math.round(Color.alpha(shadowStartColor) * (1 - fraction));
        int start = (shadowStartColor & 0x00FFFFFF) | (alpha << 24);
        float x0 = content.getLeft();
        float y0 = content.getTop();
        float x1 = content.getRight();
        float y1 = content.getBottom();
        switch (direction) {
            case FROM_TOP:
                shadowPaint.setShader(new LinearGradient(0, y0, 0, y0 - size, start, 0, Shader.TileMode.CLAMP));
                canvas.drawRect(x0, y0 - size, x1, y0, shadowPaint);
                break;
            case FROM_RIGHT:
                shadowPaint.setShader(new LinearGradient(x1, 0, x1 + size, 0, start, 0, Shader.TileMode.CLAMP));
                canvas.drawRect(x1, y0, x1 + size, y1, shadowPaint);
                break;
            case FROM_BOTTOM:
                shadowPaint.setShader(new LinearGradient(0, y1, 0, y1 + size, start, 0, Shader.TileMode.CLAMP));
                canvas.drawRect(x0, y1, x1, y1 + size, shadowPaint);
                break;
            default:
                shadowPaint.setShader(new LinearGradient(x0, 0, x0 - size, 0, start, 0, Shader.TileMode.CLAMP));
                canvas.drawRect(x0 - size, y0, x0, y1, shadowPaint);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            if (child != content()) {
                return false;
            }
            if (downAtEdge && forceEdge) {
                return true;
            }
            return (!onlyEdge || downAtEdge) && !downOverScrollable;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            if (onSwipeStart != null) {
                onSwipeStart.run();
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return horizontal() ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return horizontal() ? 0 : getHeight();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            if (!horizontal()) {
                return 0;
            }
            return sign() > 0 ? Math.max(0, Math.min(left, getWidth())) : Math.min(0, Math.max(left, -getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            if (horizontal()) {
                return 0;
            }
            return sign() > 0 ? Math.max(0, Math.min(top, getHeight())) : Math.min(0, Math.max(top, -getHeight()));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            fraction = horizontal() ? Math.abs(left) / (float) Math.max(1, getWidth()) : Math.abs(top) / (float) Math.max(1, getHeight());
            if (transformer != null) {
                transformer.transform(changedView, null, fraction, direction);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            float velocity = (horizontal() ? xvel : yvel) * sign();
            boolean out = fraction > 0.5f || velocity > dragHelper.getMinVelocity() * 10;
            int size = horizontal() ? getWidth() : getHeight();
            int target = out ? size * sign() : 0;
            settlingOut = out;
            dragHelper.settleCapturedViewAt(horizontal() ? target : 0, horizontal() ? 0 : target);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && settlingOut) {
                settlingOut = false;
                if (onSwipedOut != null) {
                    onSwipedOut.run();
                }
            }
        }
    }
}
