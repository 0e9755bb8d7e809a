package com.torrerel.zcqapp.base.widget;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Exposes the ViewPager page width through a separate public method, so callers outside the pager
 * can read it.
 */
public abstract class PageWidthAdapter extends PagerAdapter {

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    /**
     * Get width "percentage"  of the page at the specified index.
     *
     * @param position Position
     * @return float value between 0.0 (invisible) and 1.0 (fullscreen). Used
     * to determine the number of pages shown in the ViewPager at
     * any given time.
     */
    public float getPageWidthAt(int position) {
        return getPageWidth(position);
    }
}
