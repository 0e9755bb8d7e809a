/*
 * Callback for PayCListCardView, given the model after its check flag flips.
 */
package com.torrerel.zcqapp.orders.widget;

import com.torrerel.zcqapp.orders.model.PayListModel;

/**
 * 支付方式监听
 *
 */

public interface PayCheckListener {

    void onPayItemChecked(PayListModel model);

}
