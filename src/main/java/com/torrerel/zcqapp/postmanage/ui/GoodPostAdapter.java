/*
 * Card adapter that creates post cards and flags only the card at position 0 as the first one.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.widget.GoodPostCardview;

public class GoodPostAdapter extends BaseCardAdapter<Object> {


    public GoodPostAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int type) {
        return new GoodPostCardview(context);
    }

    /**
     * setFirst runs on every bind, so a card recycled from position 0 gets false when it is reused
     * at any later position.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {
        ((GoodPostCardview) cardView).setFirst(position == 0 ? true : false);
    }
}
