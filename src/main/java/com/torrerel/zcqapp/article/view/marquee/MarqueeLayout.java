/*
 * Rolls through an adapter's items one at a time on top of ViewFlipper: setAdapter inflates one
 * child per item and binds them, start begins flipping, and each switch slides the current child
 * up and out while the next slides in from below. The adapter calls rebind when its data changes.
 */
package com.torrerel.zcqapp.article.view.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Shows one item at a time and rolls to the next one from below every switch time, like a news
 * ticker.
 */
public class MarqueeLayout extends ViewFlipper {

    private static final int ROLL_DURATION = 500;
    private MarqueeAdapter<?> adapter;

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each item stays 3000 ms by default, until setSwitchTime changes it.
        setFlipInterval(3000);
        // The incoming child moves from one own height below (1f) to its place (0f); the outgoing
        // one from its place to one height above (-1f), both over ROLL_DURATION.
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    private static Animation roll(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ROLL_DURATION);
        return animation;
    }

    /**
     * Time each item stays, in ms.
     */
    public void setSwitchTime(int millis) {
        setFlipInterval(millis);
    }

    public void setAdapter(MarqueeAdapter<?> adapter) {
        // Stops rolling first, so no flip runs while the children are being replaced.
        stopFlipping();
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            addView(view);
        }
        rebind();
    }

    /**
     * Starts rolling when there is more than one item.
     */
    public void start() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /**
     * The position of the item shown now.
     */
    public int getCurrentPosition() {
        return getDisplayedChild();
    }

    @SuppressWarnings("unchecked")
    void rebind() {
        if (adapter == null) return;
        MarqueeAdapter<Object> objectAdapter = (MarqueeAdapter<Object>) adapter;
        // Binds only as many children as both sides have, so after the data grows or shrinks
        // without a new setAdapter, no child is bound past either count.
        int count = Math.min(getChildCount(), objectAdapter.getCount());
        for (int i = 0; i < count; i++) {
            objectAdapter.bindView(getChildAt(i), i, objectAdapter.getItem(i));
        }
    }
}
