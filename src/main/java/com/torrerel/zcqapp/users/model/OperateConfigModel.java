package com.torrerel.zcqapp.users.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One operating popup: the screen position it belongs to (e.g. "HomeOfC"), its picture, style,
 * the page a tap opens and how many more times it may show.
 */
public class OperateConfigModel {

    private long id;
    private String position;
    private String image;
    private String url;
    private int showStyle;
    private int count;

    /**
     * Missing or null keys leave "" for texts and 0 for numbers.
     */
    public OperateConfigModel(JsonObject json) {
        id = optLong(json, "id");
        position = optString(json, "position");
        image = optString(json, "image");
        url = optString(json, "url");
        showStyle = (int) optLong(json, "showStyle");
        count = (int) optLong(json, "count");
    }

    private static String optString(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long optLong(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    public long getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
