package com.torrerel.zcqapp.orders.model;

import org.json.JSONObject;

/**
 * An order as the server holds it: its id, price and state (PAYED, PAY_FAIL or another).
 */
public class OrderInfo {
    public String id;
    public double price;
    public String status;

    public OrderInfo(JSONObject json) {
        id = json.optString("id");
        price = json.optDouble("price", 0);
        status = json.optString("status", null);
    }
}
