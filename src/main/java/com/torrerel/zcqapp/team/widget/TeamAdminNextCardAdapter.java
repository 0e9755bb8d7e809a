/*
 * Feeds a card list with TeamAdminNextCardView rows: createCardView builds each card, and
 * bindCardView only tells the card whether it is the top row, without reading the bound item.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

public class TeamAdminNextCardAdapter extends BaseCardAdapter<Object> {
    public TeamAdminNextCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new TeamAdminNextCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        TeamAdminNextCardView view = (TeamAdminNextCardView) cardView;
        // Position 0 alone yields true, so just the first card is marked as first; every other
        // position gets false.
        view.setFirst(position == 0 ? true : false);
    }
}
