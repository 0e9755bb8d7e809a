package com.cynezo.xiuxiu.newread.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A horizontal page flip over two page pictures: the page that was showing (cur) and the page
 * that the loader draws next (next, which getNextBitmap gives). A drag or a tap on the right half
 * turns to the next page, on the left half to the previous one; a drag released backwards goes
 * back to the page it started from. Subclasses draw the page in motion.
 */
public abstract class PageAnimationBase extends PageAnimation {
    static final int DURATION = 300;

    Bitmap curBitmap;
    Bitmap nextBitmap;
    boolean isCancel;
    private boolean noPage;
    private boolean started;
    private final int touchSlop;
    private final Runnable endCheck = this::computeScroll;

    PageAnimationBase(int screenWidth, int screenHeight, View view, OnPageChangeListener listener) {
        super(screenWidth, screenHeight, view, listener);
        curBitmap = Bitmap.createBitmap(Math.max(screenWidth, 1), Math.max(screenHeight, 1), Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(Math.max(screenWidth, 1), Math.max(screenHeight, 1), Bitmap.Config.RGB_565);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** Draws the two pages while the flip moves. */
    abstract void drawMove(Canvas canvas);

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    /** The page drawn last becomes the one that is flipped away; the next drawing goes to the other picture. */
    public void reset() {
        Bitmap showing = nextBitmap;
        nextBitmap = curBitmap;
        curBitmap = showing;
        nextBitmap.eraseColor(0);
        new Canvas(nextBitmap).drawBitmap(curBitmap, 0, 0, null);
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void draw(Canvas canvas) {
        if (isMoving) {
            drawMove(canvas);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }

    public void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                abort();
                setStartPoint(x, y);
                setTouchPoint(x, y);
                started = false;
                noPage = false;
                isCancel = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!started) {
                    if (Math.abs(x - downX) < touchSlop) {
                        return;
                    }
                    started = true;
                    setDirection(x < downX ? Direction.NEXT : Direction.PRE);
                    noPage = !turn();
                }
                if (noPage) {
                    return;
                }
                isMoving = true;
                setTouchPoint(x, y);
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!started) {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        return;
                    }
                    setDirection(x < screenWidth / 2f ? Direction.PRE : Direction.NEXT);
                    setStartPoint(direction == Direction.NEXT ? screenWidth : 0, y);
                    setTouchPoint(downX, y);
                    if (!turn()) {
                        return;
                    }
                } else if (noPage) {
                    return;
                } else {
                    isCancel = direction == Direction.NEXT ? x > downX : x < downX;
                    if (isCancel) {
                        listener.onPageStart();
                    }
                }
                isMoving = true;
                startAnimation();
                break;
        }
    }

    /** Asks the loader for the page in the flip's direction; false when there is none. */
    private boolean turn() {
        return direction == Direction.NEXT ? listener.hasNextPage() : listener.hasPrevPage();
    }

    @Override
    public void startAnimation() {
        float target;
        if (direction == Direction.NEXT) {
            target = isCancel ? downX : downX - screenWidth;
        } else {
            target = isCancel ? downX : downX + screenWidth;
        }
        scroller.startScroll((int) touchX, (int) touchY, (int) (target - touchX), 0, DURATION);
        view.postInvalidate();
        // Ends the flip when its time is up, also where no frame is drawn.
        view.postDelayed(endCheck, DURATION + 20);
    }

    /** Ends the flip; a flip going back leaves the page it started from showing. */
    void finishMove() {
        if (isCancel) {
            Bitmap target = nextBitmap;
            nextBitmap = curBitmap;
            curBitmap = target;
        }
        isMoving = false;
        listener.onPageEnd();
    }

    public void computeScroll() {
        if (!isMoving) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            setTouchPoint(scroller.getCurrX(), scroller.getCurrY());
        }
        if (scroller.isFinished()) {
            finishMove();
        }
        view.postInvalidate();
    }

    public void abort() {
        view.removeCallbacks(endCheck);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (isMoving) {
            finishMove();
        }
    }
}
