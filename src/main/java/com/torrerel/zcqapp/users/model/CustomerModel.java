package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * One entry of the old mine tab's advisor, all-person, new-task and invite slots: its title, its
 * text and the page it opens.
 */
public class CustomerModel {
    private String title;
    private String content;
    private String url;

    public CustomerModel(JSONObject jsonObject) {
        title = jsonObject.optString("title");
        content = jsonObject.optString("content");
        url = jsonObject.optString("url");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
