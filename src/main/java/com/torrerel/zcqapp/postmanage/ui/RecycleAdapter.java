/*
 * Card adapter for OperateModel items whose cards get their padding adjusted according to whether
 * they are first, last or both.
 */
package com.torrerel.zcqapp.postmanage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.postmanage.model.OperateModel;
import com.torrerel.zcqapp.postmanage.widget.RecycleCardView;

public class RecycleAdapter extends BaseCardAdapter<OperateModel> {

    public RecycleAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int type) {
        return new RecycleCardView(context);
    }

    /**
     * Both flags are recomputed on each bind. With 3 items, position 0 gets (true, false) and
     * position 2 gets (false, true), while a single item gets (true, true).
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {
        ((RecycleCardView) cardView).updatePadding(position == 0 ? true : false, position + 1 == getItemCount() ? true : false);
    }


}
