/*
 * Card adapter for system-message rows: every card type gets a SystemMessageCellView. bindCardView
 * is empty, so this adapter adds no per-item binding beyond BaseCardAdapter's.
 */
package com.torrerel.zcqapp.rongyun.adapter;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.push.model.SystemMessage;
import com.torrerel.zcqapp.rongyun.view.SystemMessageCellView;

public class SystemMessageAdapter extends BaseCardAdapter<SystemMessage> {
    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int cardType) {
        // cardType is ignored, so every row uses this cell.
        return new SystemMessageCellView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardItemView, Object item) {

    }
}
