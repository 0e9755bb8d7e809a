/*
 * Receives order info, order number and total amount after fetching payment data.
 */
package com.torrerel.zcqapp.orders.callback;

public interface PayCallback {

    void onSuccess(String orderInfo, String orderNo, String totalAmount );
}
