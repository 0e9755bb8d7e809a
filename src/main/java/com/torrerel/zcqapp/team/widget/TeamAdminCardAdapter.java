/*
 * Feeds a card list with TeamAdminCardView rows: createCardView builds each card, and bindCardView
 * only marks whether the card sits at the top, without reading the item.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

public class TeamAdminCardAdapter extends BaseCardAdapter<Object> {
    public TeamAdminCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new TeamAdminCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        TeamAdminCardView view = (TeamAdminCardView) cardView;
        // Only position 0 gets true, so just the topmost card is flagged as first; every later
        // position gets false.
        view.setFirst(position == 0 ? true : false);
    }
}
