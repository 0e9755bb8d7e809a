package com.torrerel.zcqapp.base.widget.refreshlayout;

/**
 * A scrolling list a title bar can drive: a tap on the title scrolls it back to the top.
 */
public interface ScrollToTopListener {

    void freeze();

    void unfreeze();

    void notifyRefreshing(boolean refreshing);

    void smoothScrollBy(int dx, int dy);

    void scrollToPosition(int position);

    void setRefreshing(boolean refreshing);
}
