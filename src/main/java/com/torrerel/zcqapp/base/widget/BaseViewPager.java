package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * A ViewPager that keeps the page view of each position (so adapters can find the one to
 * remove), can stop swiping, and can fade pages in and out while they slide.
 */
public class BaseViewPager extends ViewPager {

    /**
     * How pages move between each other.
     */
    public enum TransitionEffect {
        Standard
    }

    /**
     * Colour of the outline {@link OutlineContainer} draws around a page.
     */
    public static int outlineColor = Color.WHITE;

    private final HashMap<Integer, View> itemViews = new HashMap<>();
    private TransitionEffect transitionEffect = TransitionEffect.Standard;
    private boolean pagingEnabled = true;
    private int scrollState = SCROLL_STATE_IDLE;

    public BaseViewPager(Context context) {
        this(context, null);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    /**
     * SCROLL_STATE_IDLE, _DRAGGING or _SETTLING.
     */
    public int getScrollState() {
        return scrollState;
    }

    public void putItemView(View view, int position) {
        itemViews.put(position, view);
    }

    public View getItemView(int position) {
        return itemViews.get(position);
    }

    public TransitionEffect getTransitionEffect() {
        return transitionEffect;
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.transitionEffect = effect;
    }

    /**
     * Whether the user may swipe between pages; pages can still be changed from code.
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * Whether a page fades out as it slides away and in as it slides in.
     */
    public void setFadeEnabled(boolean enabled) {
        setPageTransformer(false, enabled ? new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
            }
        } : null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
