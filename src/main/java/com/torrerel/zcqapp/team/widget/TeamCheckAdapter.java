/*
 * Builds a TeamCheckCardView for every row of a card list holding plain Object items, whatever the
 * view type.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

public class TeamCheckAdapter extends BaseCardAdapter<Object> {

    public TeamCheckAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new TeamCheckCardView(context);
    }

    /**
     * No binding happens: for every position the card and item are left untouched.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {

    }


}
