/*
 * Shrinks a pager tab title to three quarters of its size and brings it back to full size while
 * its page is selected; the parent's own onSelected or onDeselected handling runs first, then the
 * scale is set.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;

import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that also grows while its page is selected.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // Starting at the small scale makes a title that was never selected match a deselected
        // one.
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
