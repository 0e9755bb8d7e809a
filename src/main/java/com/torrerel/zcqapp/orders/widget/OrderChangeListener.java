package com.torrerel.zcqapp.orders.widget;

import com.torrerel.zcqapp.orders.model.OrderItem;

/**
 * Told when the user ticks or unticks a product on its card.
 */
public interface OrderChangeListener {

    void onPayItemChanged(OrderItem item);
}
