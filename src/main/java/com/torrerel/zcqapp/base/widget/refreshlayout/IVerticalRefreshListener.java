package com.torrerel.zcqapp.base.widget.refreshlayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks from PullRefreshLayout. onRefresh fires when a pull is released past the header's lock
 * height. onLoadMore fires when scrolling settles near the end of the list. The two scroll methods
 * are forwarded for every RecyclerView scroll event.
 */
public interface IVerticalRefreshListener {
    /**
     * Callback method when {@link com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout} is in a particular state, and tells that it's that user request the data to be updated.
     */
    void onRefresh();

    /**
     * Callback method when scroll to the bottom, so that people can get more data.
     */
    void onLoadMore();

    /**
     * Notify callback that current state is refreshing.
     */
    void onRefreshing(boolean refreshing);

    /**
     * Callback method to be invoked when the scroll state of the list changes.
     * <ul>
     * <li>{@link RecyclerView#SCROLL_STATE_SETTLING settling}</li>
     * <li>{@link RecyclerView#SCROLL_STATE_IDLE idle}</li>
     * <li>{@link RecyclerView#SCROLL_STATE_DRAGGING dragging}</li>
     * </ul>
     *
     * @param recyclerView ：The view whose scroll state is being reported
     * @param newState     :The current scroll state, will set one of the following values:
     */
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    /**
     * Handle a light-weight scroll notification.
     *
     * @param recyclerView recyclerView
     * @param dx           The amount of horizontal scroll request
     * @param dy           The amount of vertical scroll request
     */
    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
