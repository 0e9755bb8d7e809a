package com.cynezo.xiuxiu.common.view.recycleradapter;

/**
 * Fills a header row of a RecyclerAdapter.
 */
public interface HeaderBinder {
    void onBind(ViewHolder holder, int type);
}
