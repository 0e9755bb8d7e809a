package com.cynezo.xiuxiu.common.view.recycleradapter;

/**
 * Fills a row with its item.
 */
public interface ItemBinder<T> {
    void onBind(ViewHolder holder, T item, int position);
}
