/*
 * Gives the card adapter its row view: each row, whatever its view type, is a new
 * HomePageAdverCardview made in createCardView.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.homepage.widget.HomePageAdverCardview;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * The old home's strip of operating-position entries, one HomePageAdverCardview each.
 */
public class HomeHeaderAdapter extends BaseCardAdapter<AdverEntityModel> {

    public HomeHeaderAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is never read, so every entry in the strip uses the same card class.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new HomePageAdverCardview(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
