/*
 * Gives the base card adapter a PostJobListCardView for every row and, on each bind, tells the
 * card whether it is the top row.
 */
package com.torrerel.zcqapp.communal.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.widget.PostJobListCardView;

/**
 * The rows of the user's posted jobs: a PostJobListCardView each.
 */
public class PostJobAdapter extends BaseCardAdapter<Object> {

    public PostJobAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new PostJobListCardView(context);
    }

    /**
     * Runs for recycled cards too, so the flag is set both ways: a card reused below the top gets
     * false again.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((PostJobListCardView) cardView).setFirst(position == 0);
    }
}
