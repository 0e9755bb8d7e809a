/*
 * Card adapter for the share-target list: every card type gets a RongyunShareCellView.
 * bindCardView is empty, so this adapter adds no per-item binding beyond BaseCardAdapter's.
 */
package com.torrerel.zcqapp.rongyun.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.rongyun.view.RongyunShareCellView;
import com.torrerel.zcqapp.rongyun.viewmodel.RongyunShareVM;

public class RongyunShareAdapter extends BaseCardAdapter<RongyunShareVM> {
    public RongyunShareAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int cardType) {
        // cardType is ignored, so the H5 entry and conversation rows all use this same cell.
        return new RongyunShareCellView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardItemView, Object item) {

    }
}
