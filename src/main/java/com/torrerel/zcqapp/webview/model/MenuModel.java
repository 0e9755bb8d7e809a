/*
 * Holds one web-view menu entry: a type, a display title, a method string and a parameter. Only
 * title and method are read by the JSON constructor and printed by toString, so type stays 0 and
 * param stays null there.
 */
package com.torrerel.zcqapp.webview.model;

import org.json.JSONObject;

public class MenuModel {
    public int type;
    public String title;
    public String method;
    public String param;

    public MenuModel() {
    }

    /**
     * The third argument is stored as method; MenuPopupWindow loads it as a URL when type is 1 and
     * otherwise uses it as a launch target and a JavaScript function name.
     */
    public MenuModel(int type, String title, String linkUrl, String param) {
        this.type = type;
        this.title = title;
        this.method = linkUrl;
        this.param = param;
    }

    public MenuModel(JSONObject json) {
        try {
            title = json.optString("title");
            method = json.optString("method");
        } catch (Throwable e) {
        }
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("MenuModel{");
        sb.append("title='").append(title).append('\'');
        sb.append(", method='").append(method).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
