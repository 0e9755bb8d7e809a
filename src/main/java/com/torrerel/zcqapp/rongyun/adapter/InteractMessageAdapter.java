/*
 * Card adapter for interaction-message rows: every card type gets an InteractMessageCellView.
 * bindCardView is empty, so this adapter adds no per-item binding of its own beyond what
 * BaseCardAdapter provides.
 */
package com.torrerel.zcqapp.rongyun.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.rongyun.view.InteractMessageCellView;
import com.torrerel.zcqapp.rongyun.viewmodel.InteractMessageVM;

public class InteractMessageAdapter extends BaseCardAdapter<InteractMessageVM> {
    public InteractMessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int cardType) {
        // cardType is ignored, so every row uses this cell.
        return new InteractMessageCellView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardItemView, Object item) {

    }
}
