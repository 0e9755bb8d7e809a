/*
 * TextView made scrollable through ScrollingMovementMethod and adapted to the Pullable contract.
 * It reports whether its vertical scroll offset is at the top or the bottom of the laid-out text.
 * It moves its content by a given offset without going past the bottom, and it passes each scroll
 * change to an optional listener.
 */
package com.cynezo.xiuxiu.common.pull2refresh.extras;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynezo.xiuxiu.common.pull2refresh.support.impl.OnScrollListener;
import com.cynezo.xiuxiu.common.pull2refresh.support.impl.Pullable;

/**
 * 具有下拉刷新，上拉加载能力的Textview
 * 通过 androidx.appcompat.widget.AppCompatTextView 转换为AppCompat 依赖库。
 */
public class PullableTextView extends AppCompatTextView implements Pullable {

    private OnScrollListener scrollListener = null;

    public PullableTextView(final Context context){
        super(context);
        // Each constructor installs the movement method, so the text scrolls inside the view
        // rather than growing the view.
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public PullableTextView(final Context context, final AttributeSet attrs){
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public PullableTextView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public boolean isAtTop() {
        return getScrollY() == 0;
    }

    @Override
    public boolean isAtBottom() {
        // The bottom is reached when scrollY meets the maximum offset, which is the text layout
        // height minus the view height plus the top and bottom padding; for example, 900 px of
        // text in a 400 px view with 20 px padding on each side gives 540.
        return getScrollY() >=
                (getLayout().getHeight() - getMeasuredHeight() + getCompoundPaddingBottom() + getCompoundPaddingTop());
    }

    public void setOnScrollListener(OnScrollListener onScrollListener){
        this.scrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes this view along with the new and old offsets, after the superclass has handled
        // the change.
        if(scrollListener != null){
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void moveBy(final int y) {
        // 最大可滚动距离，超过时停在底部
        int contentHeight = getLayout().getHeight() - getMeasuredHeight() + getCompoundPaddingBottom() + getCompoundPaddingTop();
        // A move that would reach or pass the maximum offset stops exactly at it; for example,
        // with scrollY 500, y 60 and a maximum of 540, the view scrolls to 540 instead of 560.
        if(getScrollY() + y >= contentHeight){
            scrollTo(0, contentHeight);
        }else{
            scrollBy(0, y);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
