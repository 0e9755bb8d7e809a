package com.cynezo.xiuxiu.common.view.recycleradapter;

/**
 * Which of the adapter's item layouts (1 for the first added) a row uses.
 */
public interface ItemOrder<T> {
    int getItemOrder(T item, int position);
}
