/*
 * Lists OrderItem products as cards: each row gets a new PayListCardView that is handed the shared
 * change listener, so a tick on any card reaches whoever built the adapter.
 */
package com.torrerel.zcqapp.orders.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.orders.model.OrderItem;
import com.torrerel.zcqapp.orders.widget.OrderChangeListener;
import com.torrerel.zcqapp.orders.widget.PayListCardView;

/**
 * The services that can be paid with an order, each a card the user ticks.
 */
public class OrderAdapter extends BaseCardAdapter<OrderItem> {
    /**
     * One listener shared by every card the adapter creates; it is stored as given and passed on
     * unchecked.
     */
    private final OrderChangeListener listener;

    public OrderAdapter(Context context, OrderChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new PayListCardView(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object data) {
    }
}
