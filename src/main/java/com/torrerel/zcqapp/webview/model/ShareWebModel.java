/*
 * Turns a JSON string that describes a page to share into public fields: title, link, description,
 * image URL and a disMsg flag.
 */
package com.torrerel.zcqapp.webview.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ShareWebModel {
    public String title;  //分享的标题
    public String link; //分享的链接
    public String desc;  //分享的描述
    public String imgUrl; //分享的图片
    public boolean disMsg;

    public ShareWebModel() {
    }

    public ShareWebModel(String json) {
        parse(json);
    }

    /**
     * Null or empty input returns at once with every field at its default. Malformed JSON throws
     * in the JSONObject constructor and is swallowed, so the fields stay null and disMsg stays
     * false.
     */
    private void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            this.title = jsonObject.optString("title");
            this.link = jsonObject.optString("link");
            this.desc = jsonObject.optString("desc");
            this.imgUrl = jsonObject.optString("imgUrl");
            // optBoolean gives false when disMsg is absent.
            this.disMsg = jsonObject.optBoolean("disMsg");
        } catch (Throwable e) {
        }
    }
}
