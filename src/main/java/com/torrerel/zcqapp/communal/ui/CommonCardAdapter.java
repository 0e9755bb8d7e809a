/*
 * Gives the base card adapter a new OperateCardView for every view type through its create and
 * bind hooks.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.widget.OperateCardView;

/**
 * The old lists of posts (PostListModel) with one OperateCardView a row.
 */
public class CommonCardAdapter extends BaseCardAdapter<Object> {

    public CommonCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new OperateCardView(context);
    }

    /**
     * Binds nothing per position: every card is set up the same way, unlike the adapters that mark
     * the top row.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
