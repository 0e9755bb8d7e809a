/*
 * Keeps three matrices: baseMatrix fits the picture to the area inside the padding, suppMatrix
 * adds the user's zoom and pan, and drawMatrix, base followed by supp, is what applyMatrix sets on
 * the view after every change. Each touch goes to a GestureDetector for taps and long presses, and
 * to a VersionedGestureDetector whose drag, scale and fling callbacks change suppMatrix. Flings
 * run frame by frame in a FlingRunnable. Scales are read from suppMatrix, so 1.0 is the fitted
 * size.
 */
package com.torrerel.zcqapp.imagepicker.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom, drag to pan, fling, double tap to step between
 * three scales, single tap reported as a view tap, long press handed to the view's long-click
 * listener. The picture is first fitted to the view, centred; zoom and pan keep it filling the
 * view where it is larger than the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener, VersionedGestureDetector.OnGestureListener,
        View.OnLayoutChangeListener {

    /**
     * Told about a tap anywhere on the view, at view coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final VersionedGestureDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener viewTapListener;
    private FlingRunnable currentFling;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDragDetector = VersionedGestureDetector.create(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // From 1.0 the first double tap goes to 1.75, the next to 3.0 and the next back to
                // 1.0; a scale of 2.0 left by a pinch goes to 3.0.
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses are passed on because this listener consumes the view's touches,
                // which keeps the view's own long-click handling from running.
                PhotoViewAttacher.this.imageView.performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /**
     * Fits a new picture to the view and drops the zoom.
     */
    public void update() {
        updateBaseMatrix();
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a picture the touch is not consumed, so it reaches the view and its parent as
        // usual.
        if (imageView.getDrawable() == null) return false;
        ViewParent parent = v.getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            cancelFling();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // A pinch may shrink the picture to about half its fitted size; when the finger lifts,
            // it springs back to 1.0 about the view's centre.
            if (getScale() < MIN_SCALE) {
                zoomTo(MIN_SCALE, v.getWidth() / 2f, v.getHeight() / 2f);
            }
        }
        gestureDetector.onTouchEvent(ev);
        scaleDragDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scaleDragDetector.isScaling()) return;
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // At an edge of the picture the drag goes on to the parent (e.g. a pager).
        RectF rect = getDisplayRect();
        ViewParent parent = imageView.getParent();
        if (parent != null && rect != null) {
            // rect is read after applyMatrix has clamped the picture, so a left edge at or past 0,
            // with half a pixel allowed for float error, means it can go no further right; a drag
            // further that way is released to the parent.
            boolean atLeft = rect.left >= -0.5f && dx > 0;
            boolean atRight = rect.right <= imageView.getWidth() + 0.5f && dx < 0;
            if (atLeft || atRight) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is allowed while the scale is below 3.0 and zooming out while it is above
        // 0.5; the test uses the scale before the step, so 2.9 times 1.2 gives 3.48.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        currentFling = new FlingRunnable();
        currentFling.fling((int) velocityX, (int) velocityY);
        AnimationCompat.postOnAnimation(imageView, currentFling);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size refits the picture, which also drops the zoom; a move that keeps
        // the size keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
        }
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // The factor is relative to the current zoom: going from 1.75 to 3.0 posts a scale of
        // about 1.714 about the focus point.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    private void updateBaseMatrix() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Both matrices are reset, so a new picture or size always starts unzoomed; with no
        // picture, an empty view or an empty picture, baseMatrix stays the identity.
        suppMatrix.reset();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales the picture to fit wholly inside, keeping its aspect ratio, and
            // centres it: 2000×1000 in a 1000×1000 view becomes 1000×500 with 250 above and below.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the picture filling the view along each axis where it is larger, centred where it is
     * smaller, then shows it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            float dx = 0;
            float dy = 0;
            // In a 1000-high view, a 600-high picture with top 100 moves by 200 - 100 = 100 to sit
            // centred; a 1500-high picture with top 50 moves up 50, and one with bottom 900 moves
            // down 100.
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Moves the picture on after a fling, one frame at a time.
     */
    private class FlingRunnable implements Runnable {
        private final FlingScroller scroller = FlingScroller.create(imageView.getContext());
        private int currentX;
        private int currentY;

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) return;
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // The scroll position is how far the view's corner lies inside the picture: a picture
            // 1500 wide with left -200 in a 1000-wide view starts at 200, with a range of 0 to
            // 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - width));
            int maxY = Math.max(0, Math.round(rect.height() - height));
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                // Velocities are negated because a finger moving right moves the picture right,
                // which lowers the scroll position.
                scroller.fling(startX, startY, -velocityX, -velocityY, 0, maxX, 0, maxY, 0, 0);
            }
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // Going from scroll position 200 to 250 shifts the picture 50 to the left; the
                // runnable reposts itself only while computeScrollOffset returns true.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                applyMatrix();
                currentX = newX;
                currentY = newY;
                AnimationCompat.postOnAnimation(imageView, this);
            }
        }
    }
}
