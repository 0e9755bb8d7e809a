package com.torrerel.zcqapp.chitchat.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One message of the official assistant: its text, picture and time (ms); type and publicStr say
 * where a tap leads (see AdverType.intentData), url is a page to open.
 */
public class ChatHelpModel {
    private long id;
    private String title;
    private String image;
    private String url;
    private String publicStr;
    private int type;
    private long createAt;

    /**
     * Missing or null keys leave "" for texts and 0 for numbers.
     */
    public ChatHelpModel(JsonObject json) {
        id = optLong(json, "id");
        title = optString(json, "title");
        image = optString(json, "image");
        url = optString(json, "url");
        publicStr = optString(json, "publicStr");
        type = (int) optLong(json, "type");
        createAt = optLong(json, "createAt");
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

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getPublicStr() {
        return publicStr;
    }

    public int getType() {
        return type;
    }

    public long getCreateAt() {
        return createAt;
    }
}
