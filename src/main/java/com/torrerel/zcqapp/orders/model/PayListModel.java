package com.torrerel.zcqapp.orders.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An extra product offered when paying (e.g. a membership): its name, description, price, the
 * page that explains it, and whether the user ticked it (check).
 */
public class PayListModel {
    private String id;
    private String name;
    private String describe;
    private double amount;
    private String url;
    public boolean check;

    /**
     * Missing or null keys leave "" for texts and 0 for the amount.
     */
    public PayListModel(JsonObject json) {
        id = optString(json, "id");
        name = optString(json, "name");
        describe = optString(json, "describe");
        url = optString(json, "url");
        JsonElement amountElement = json.get("amount");
        amount = amountElement == null || amountElement.isJsonNull() ? 0 : amountElement.getAsDouble();
    }

    private static String optString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public double getAmount() {
        return amount;
    }

    public String getUrl() {
        return url;
    }
}
