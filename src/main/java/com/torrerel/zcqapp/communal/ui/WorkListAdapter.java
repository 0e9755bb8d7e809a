package com.torrerel.zcqapp.communal.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.widget.ComListCardView;

/**
 * The old job lists and search results (WorkModel): one ComListCardView a row; only the first card
 * shows the first-row line.
 */
public class WorkListAdapter extends BaseCardAdapter<Object> {

    public WorkListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ComListCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((ComListCardView) cardView).setFirst(position == 0);
    }
}
