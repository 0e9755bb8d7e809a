/*
 * Adapts company images to NewPhotoCardView cards, each told at bind time whether it is the first
 * in the list.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.model.NewCompanyImageModel;
import com.torrerel.zcqapp.users.widget.NewPhotoCardView;

public class NewPhotoAdapter extends BaseCardAdapter<NewCompanyImageModel> {


    public NewPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new NewPhotoCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView baseCardView, Object o) {
        NewPhotoCardView cardView = ((NewPhotoCardView) baseCardView);
        // Only position 0 is flagged as first; every other card, including a recycled one that was
        // first before, is set to false.
        cardView.setFirst(position == 0);
    }

}
