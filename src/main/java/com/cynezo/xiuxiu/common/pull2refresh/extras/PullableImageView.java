/*
 * ImageView that meets the Pullable contract without any scrollable content of its own. It hands
 * itself back as the view to move, and it reports that both edges are reached at all times.
 */
package com.cynezo.xiuxiu.common.pull2refresh.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.cynezo.xiuxiu.common.pull2refresh.support.impl.Pullable;

/**
 * 具有下拉刷新、上拉加载能力的ImageView
 * 通过 androidx.appcompat.widget.AppCompatImageView 转换为AppCompat 依赖库。
 */
public class PullableImageView extends AppCompatImageView implements Pullable{

    public PullableImageView(final Context context) {
        super(context);
    }

    public PullableImageView(final Context context, final AttributeSet attrs){
        super(context, attrs);
    }

    public PullableImageView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * An image has no inner scroll range, so this check and isAtBottom both return true
     * unconditionally.
     */
    @Override
    public boolean isAtTop() {
        return true;
    }

    @Override
    public boolean isAtBottom() {
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * There is no content offset to change, so the requested distance is ignored.
     */
    @Override
    public void moveBy(final int y) {
    }
}
