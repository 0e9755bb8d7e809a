/*
 * Adapts company video entries to NewVideosCardView cards; binding flags the card at position 0 as
 * first and clears the flag on all others, so recycled cards get the right state.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.model.NewCompanyImageModel;
import com.torrerel.zcqapp.users.widget.NewVideosCardView;

public class NewVideosAdapter extends BaseCardAdapter<NewCompanyImageModel> {

    public NewVideosAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        // A new NewVideosCardView is built for every view type.
        return new NewVideosCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView baseCardView, Object o) {
        ((NewVideosCardView) baseCardView).setFirst(position == 0);
    }
}
