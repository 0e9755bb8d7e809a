/*
 * Builds a TeamChargeCardview for every row of a card list whose items are typed as
 * TeamChargeModel, whatever the view type.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.team.model.TeamChargeModel;

public class TeamChargeAdapter extends BaseCardAdapter<TeamChargeModel> {


    public TeamChargeAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new TeamChargeCardview(context);
    }

    /**
     * Binding does nothing here: for every position the card and the item are left exactly as they
     * were.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {

    }

}
