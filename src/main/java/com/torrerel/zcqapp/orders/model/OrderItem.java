package com.torrerel.zcqapp.orders.model;

import org.json.JSONObject;

/**
 * One product that can be paid with an order (e.g. a service): its name, what it is, its price, the
 * page that explains it, and whether the user ticked it (selected).
 */
public class OrderItem {
    private final String id;
    private final String name;
    private final String detail;
    private final double price;
    private final String url;
    public boolean selected;

    public OrderItem(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        detail = json.optString("describe");
        price = json.optDouble("amount", 0);
        url = json.optString("url");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public double getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }
}
