/*
 * Supplies card views for the refresh layout's card list of AllStateModel items, creating one
 * AllStateCardView per card whatever the view type is.
 */
package com.torrerel.zcqapp.communal.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.communal.model.AllStateModel;
import com.torrerel.zcqapp.communal.widget.AllStateCardView;

public class AllStateCardAdapter extends BaseCardAdapter<AllStateModel> {

    public AllStateCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int type) {
        // The type argument is ignored, so every position gets the same kind of card view.
        return new AllStateCardView(context);
    }

    @Override
    protected void bindCardView(int type, BaseCardView baseCardView, Object obj) {

    }
}
