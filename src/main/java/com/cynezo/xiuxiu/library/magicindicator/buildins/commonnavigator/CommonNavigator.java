/*
 * Lays out the adapter's title views in a LinearLayout inside a sideways-scrolling
 * HorizontalScrollView, with the adapter's indicator on top. setAdapter must come before
 * onAttachToMagicIndicator, which builds or rebuilds the titles and indicator. onPageSelected
 * tells each title whether it is selected and scrolls the selected one toward the middle. Page
 * scroll offsets reach only the indicator.
 */
package com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.cynezo.xiuxiu.library.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;

/**
 * The titles of an adapter in a row that scrolls sideways, with the adapter's indicator under
 * them; the selected title is told so and scrolled into view.
 */
public class CommonNavigator extends FrameLayout {
    private NavigatorAdapter adapter;
    private final LinearLayout titleContainer;
    private final HorizontalScrollView scrollView;
    private IPagerIndicator indicator;
    /**
     * -1 means no page selected yet. A selection made before any titles exist is stored here and
     * applied once they are built.
     */
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
        scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Rebuilding clears the old titles and indicator first, so calling this again does not
     * duplicate them; without an adapter the navigator stays empty.
     */
    public void onAttachToMagicIndicator() {
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            removeView((View) indicator);
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so the title count can be lower than
            // adapter.getCount().
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator);
        }
        // selected is reset to -1 first, so onPageSelected does not return early on the same index
        // and does mark the new titles.
        if (selected >= 0) {
            int page = selected;
            selected = -1;
            onPageSelected(page);
        }
    }

    public void onPageSelected(int position) {
        int count = titleContainer.getChildCount();
        // The same page, or no titles yet, only records the position: nothing is redrawn or
        // scrolled.
        if (selected == position || count == 0) {
            selected = position;
            return;
        }
        for (int i = 0; i < count; i++) {
            // Every child is an IPagerTitleView, since only such titles were added.
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        selected = position;
        // A position past the last title deselects all of them and scrolls nowhere.
        if (position < count) {
            View view = titleContainer.getChildAt(position);
            // This centres the title: width 1080, title left 900 and title width 200 give 900 −
            // 440 = 460.
            scrollView.smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
        }
    }

    /**
     * The indicator gets the position and fraction; the titles are not told of partial scrolls.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
    }
}
