package com.torrerel.zcqapp.base.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The app's base of single-layout list adapters (BaseRecyclerViewAdapterHelper): every row is
 * layoutResId, bound in convert.
 */
public abstract class BaseBravhAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseBravhAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseBravhAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
