/*
 * Card adapter over String items. It builds a PostImageCardView for each card and, on bind, only
 * sizes the card through setInnerWidth.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.jobdetails.widget.PostImageCardView;

public class PostImageAdapter extends BaseCardAdapter<String> {
    public PostImageAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new PostImageCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {
        // The cast holds only while createCardView builds PostImageCardView; returning another
        // card type there would make this throw ClassCastException.
        PostImageCardView imageCard = (PostImageCardView) cardView;
        imageCard.setInnerWidth();
    }
}
