/*
 * Keeps a list of tips, an offset, a weakly held context and a click listener. Each tip works out
 * the on-screen rectangle of its anchor view the first time that rectangle is asked for. If the
 * anchor has not been laid out yet, the same rectangle is filled in later by a global layout
 * listener that runs once. release tears the state down, destroying each tip before the references
 * are dropped.
 */
package com.cynezo.xiuxiu.common.view.maskview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.List;

public class TipsViewBuilder {
    private List<Tip> tips;
    private int offset;
    private WeakReference<Context> contextRef;
    private View.OnClickListener clickListener;

     int getOffset() {
        return offset;
    }


    /**
     * Each tip gets destroy() before the list is dropped, so tips can free their own resources
     * first. The context reference is cleared as well as nulled, and the listener is dropped in
     * every case.
     */
    void release() {
        if (!TipsView.isEmpty(tips)) {
            for (Tip tip : tips) {
                tip.destroy();
            }
            tips = null;
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }

        clickListener = null;
    }

    public enum Shape {
        CIRCLE,
        RECT
    }

    public abstract class Tip<B extends Tip> {
        Shape shape;
        View anchorView;
        int paddingX;
        int paddingY;
        int radius;
        int offsetX;
        int offsetY;

        /**
         * Null until getBounds first runs. After that it holds the anchor's global visible rect,
         * which can stay empty until the anchor's first layout pass.
         */
        Rect bounds;

        /**
         * getGlobalVisibleRect fills bounds in place. When the result is empty, the listener later
         * refills that same Rect object, so a caller already holding it sees the update.
         */
        private void measureBounds(final View view) {
            if (view != null) {
                bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                if (bounds.isEmpty()) {
                    // The view has not been laid out yet, so read its rect once layout has happened
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getGlobalVisibleRect(bounds);
                            // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN), and
                            // older devices use removeGlobalOnLayoutListener. Removing the
                            // listener after its first callback stops later layouts from rewriting
                            // bounds.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });

                }
            } else {
                // A null anchor gives an empty rect, so getBounds never returns null.
                bounds = new Rect();
            }
        }

        public final Rect getBounds() {
            if (bounds == null) {
                measureBounds(anchorView);
            }
            return bounds;
        }

        public Shape getShape() {
            return shape;
        }

        /**
         * The default tip has no highlight view, and subclasses can override this.
         */
        View getHighlightView() {
            return null;
        }

        abstract void destroy();
    }

}
