/*
 * Supplies cards for MediaCoversModel items: createCardView builds a PostInfoImageVideoCardview
 * tied to this adapter for every viewType, and bindCardView casts back to that type and only calls
 * setCardInnerWidth, without passing the item data to the card.
 */
package com.torrerel.zcqapp.communal.widget;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.main.model2.MediaCoversModel;

public class PostInfoImageVideoAdapter extends BaseCardAdapter<MediaCoversModel> {

    public PostInfoImageVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new PostInfoImageVideoCardview(context, this);
    }

    @Override
    protected void bindCardView(int i, BaseCardView view, Object data) {
        // The cast holds because createCardView returns this type whatever viewType is asked for.
        PostInfoImageVideoCardview cardview = (PostInfoImageVideoCardview) view;
        cardview.setCardInnerWidth();
    }
}
