/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on an OnGestureListener, and
 * create picks the implementation by SDK level. The detectors form a chain. BasicGestureDetector
 * tracks one pointer's drag and fling with a VelocityTracker. MultiPointerGestureDetector first
 * works out which pointer index to read, then hands the event to its parent. ScaleDetector feeds
 * each event to a platform ScaleGestureDetector before running the same chain. create assigns the
 * listener after construction, and every callback goes through it.
 */
package com.torrerel.zcqapp.imagepicker.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 双手触摸,放大缩小处理
 *
 */
public abstract class VersionedGestureDetector {
    /**
     * Package-private so the nested detectors and the scale callback can reach it; create is the
     * only code shown that assigns it.
     */
    OnGestureListener listener;

    public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
        VersionedGestureDetector detector;
        int sdkVersion = Build.VERSION.SDK_INT;
        // ECLAIR is API 5 and FROYO is API 8. Below 5 only single-pointer drag and fling are
        // handled, from 5 to 7 multi-pointer tracking is added, and from 8 pinch scaling is added
        // too.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new BasicGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerGestureDetector(context);
        } else {
            detector = new ScaleDetector(context);
        }

        detector.listener = listener;

        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isScaling();

    private static class BasicGestureDetector extends VersionedGestureDetector {

        /**
         * Distance in pixels, scaled for screen density, that a pointer must move from the last
         * recorded point before a drag starts.
         */
        final float touchSlop;
        final float minimumFlingVelocity;

        private VelocityTracker velocityTracker;

        /**
         * Position of the last reported drag step, so each onDrag gets the delta since the
         * previous step. The multi-pointer subclass also resets these when the tracked finger
         * lifts.
         */
        float lastX;
        float lastY;

        private boolean dragging;

        public BasicGestureDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Hook overridden by the multi-pointer subclass so the base logic reads the tracked
         * pointer instead of the first one.
         */
        float getActiveX(MotionEvent ev) {
            return ev.getX();
        }

        float getActiveY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    // A new tracker is obtained on each down and recycled on up or cancel, so
                    // velocity is measured only within one gesture.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastX = getActiveX(ev);
                    lastY = getActiveY(ev);
                    dragging = false;
                    break;
                }
                //移动
                case MotionEvent.ACTION_MOVE: {
                    float x = getActiveX(ev);
                    float y = getActiveY(ev);
                    final float dx = x - lastX,
                            dy = y - lastY;

                    // Slop is checked only until dragging starts; dragging then stays true until
                    // the next down. Example: with touchSlop 8, dx 6 and dy 6 give sqrt(72) ≈
                    // 8.49, which is at least 8, so the drag starts and the whole 6,6 is passed on
                    // the same event.
                    if (!dragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (dragging) {
                        // lastX and lastY move only while dragging. Before the slop is crossed,
                        // the delta keeps measuring from the down point, so small moves add up.
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                //抬起
                case MotionEvent.ACTION_UP: {
                    if (dragging) {
                        if (velocityTracker != null) {
                            lastX = getActiveX(ev);
                            lastY = getActiveY(ev);

                            // Compute velocity within the last 1000ms
                            velocityTracker.addMovement(ev);
                            // Units of 1000 give velocities in pixels per second.
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                            // If the velocity is greater than minimumFlingVelocity,
                            // perform a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                                // Velocities are passed with their sign flipped, starting from the
                                // lift point. A finger moving right at 1200 px/s is reported as
                                // velocityX -1200.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }

            // Every event is reported as handled, whatever its action.
            return true;
        }

        @Override
        public boolean isScaling() {
            // This level has no pinch support, so it never reports scaling.
            return false;
        }
    }

    @TargetApi(5)
    private static class MultiPointerGestureDetector extends BasicGestureDetector {

        private static final int INVALID_POINTER_ID = -1;

        /**
         * Id of the pointer whose coordinates drive dragging. It is INVALID_POINTER_ID after up or
         * cancel.
         */
        private int activePointerId = INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }

        @Override
        float getActiveX(MotionEvent ev) {
            // If activePointerIndex is not valid for this event, getX(int) throws and the x of the
            // event's first pointer is used instead.
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        float getActiveY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Masking strips the pointer-index bits, so secondary pointer actions match
            // ACTION_POINTER_UP whichever finger they belong to.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Extracts the index of the pointer being lifted. Example: action 0x0106 gives
                    // (0x0106 & 0xff00) >> 8 = 1, so pointer index 1 is going up.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the tracked finger lifts, tracking moves to index 1 if index 0
                        // lifted, otherwise to index 0. lastX and lastY are reset to that finger
                        // so the next move delta does not jump by the gap between the fingers.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);

                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // Recomputed on every event before the parent reads coordinates. With no active
            // pointer, pointer id 0 is looked up instead.
            activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

            return super.onTouchEvent(ev);
        }
    }

    @TargetApi(8)
    private static class ScaleDetector extends MultiPointerGestureDetector {

        /**
         * Platform detector that turns two-finger moves into scale steps and reports them through
         * scaleListener.
         */
        private final ScaleGestureDetector scaleDetector;
        //捏合缩放,双击缩放
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Forwards each step's scale factor, relative to the previous step, and the focal
                // point between the fingers.
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true accepts the gesture, so the detector goes on to report onScale
                // steps.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        public ScaleDetector(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            // True while the platform detector has a pinch in progress, so callers can tell a
            // pinch apart from a drag.
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event first and its result is ignored. Drag and fling
            // handling still runs on the same event, so both kinds of callback can fire during a
            // pinch.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Receiver of all gesture callbacks. Drag values are deltas in pixels and fling values are in
     * pixels per second.
     */
    public interface OnGestureListener {
        //移动
        void onDrag(float dx, float dy);

        //缩放
        void onScale(float scaleFactor, float focusX, float focusY);

        //滑动
        void onFling(float startX, float startY, float velocityX,
                     float velocityY);

    }

}
