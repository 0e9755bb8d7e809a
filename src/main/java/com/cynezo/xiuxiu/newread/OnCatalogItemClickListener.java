package com.cynezo.xiuxiu.newread;

/**
 * Called with the position of the tapped catalog entry.
 */
public interface OnCatalogItemClickListener {
    void onItemClick(int position);
}
