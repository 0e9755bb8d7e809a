/*
 * Zooms a set target view while the page is pulled down at the top. A downward move with the
 * scroll at zero starts a pull, and each later move scales the target by the damped travel. On
 * release the target animates back to scale 1, and the refresh listener is called if the pull
 * reached refreshDistance. With no target view, every event goes straight to NestedScrollView.
 */
package com.torrerel.commonbase.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose target view (a header image) grows when the page is pulled down at the
 * top, and springs back on release; a pull past a threshold asks the listener to refresh.
 */
public class ScaleScrollView extends NestedScrollView {
    /**
     * Half the finger's travel counts as pull: 200 px of travel gives a pullDistance of 100.
     */
    private static final float DAMPING = 0.5f;

    public interface OnPullRefreshListener {
        void onRefresh();
    }

    private View targetView;
    private OnPullRefreshListener pullRefreshListener;
    /**
     * 60dp in pixels; at density 3 that is 180 px of damped pull, or 360 px of finger travel.
     */
    private final float refreshDistance;
    /**
     * -1 means no down event has been seen, so a stray move cannot start a pull.
     */
    private float lastY = -1;
    private float startY;
    private float pullDistance;
    private boolean pulling;

    public ScaleScrollView(Context context) {
        this(context, null);
    }

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (targetView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward move at the very top starts the pull.
                if (!pulling && getScrollY() == 0 && lastY >= 0 && ev.getY() > lastY) {
                    pulling = true;
                    // The previous point, not this one, becomes the origin, so this move's travel
                    // already counts.
                    startY = lastY;
                }
                lastY = ev.getY();
                if (pulling) {
                    pullDistance = (ev.getY() - startY) * DAMPING;
                    if (pullDistance > 0) {
                        scaleTarget(pullDistance);
                        return true;
                    }
                    // Dragged back above the origin: the pull ends, the target resets to scale 1,
                    // and the move scrolls normally.
                    pulling = false;
                    scaleTarget(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    boolean refresh = pullDistance >= refreshDistance;
                    pullDistance = 0;
                    targetView.animate().scaleX(1).scaleY(1).setDuration(200).start();
                    if (refresh && pullRefreshListener != null) {
                        pullRefreshListener.onRefresh();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void scaleTarget(float distance) {
        // Kept at least 1 so an unmeasured view cannot divide by zero; a 100 px pull on a 400 px
        // target gives scale 1.25, pivoted at top centre.
        int height = Math.max(1, targetView.getHeight());
        float scale = 1 + distance / height;
        targetView.setPivotX(targetView.getWidth() / 2f);
        targetView.setPivotY(0);
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
    }
}
