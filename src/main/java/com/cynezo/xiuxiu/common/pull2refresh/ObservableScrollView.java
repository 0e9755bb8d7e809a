/*
 * ScrollView that passes each scroll position change to one optional listener. The listener is
 * called after the normal ScrollView handling has run.
 */
package com.cynezo.xiuxiu.common.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带有监听滑动的scrollview
 */
public class ObservableScrollView extends ScrollView{
    /**
     * Holds a single listener; setting a new one replaces the old one, and setting null stops the
     * forwarding.
     */
    private OnScrollChangedListener scrollListener;

    public ObservableScrollView(final Context context){
        this(context, null);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ObservableScrollView(final Context context, final AttributeSet attrs,
                                final int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollChangedListener{
        /**
         * The arguments are the new horizontal and vertical scroll offsets, followed by the
         * previous ones.
         */
        void onScrolled(final int l, final int t, final int oldl, final int oldt);
    }

    public void setOnObservableScrollViewScrollChanged(OnScrollChangedListener onScrollChanged){
        this.scrollListener = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt){
        // Super runs first, so the view's own scroll handling finishes before the listener is
        // called with the same four offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

}
