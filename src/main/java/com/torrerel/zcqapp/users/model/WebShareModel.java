/*
 * Parses a JSON string into the title, image URL, description and link used to build an in-app
 * share.
 */
package com.torrerel.zcqapp.users.model;

import org.json.JSONObject;

/**
 * 描述: app内部分享数据组装对象
 */
public class WebShareModel {
    /**
     * 分享标题
     */
    public String title;
    /**
     * 分享图片
     */
    public String imageUrl;
    /**
     * 分享描述
     */
    public String description;
    /**
     * 分享URL地址
     */
    public String url;

    public WebShareModel(String json){
        parse(json);
    }

    /**
     * If the text is not valid JSON, the exception is swallowed and all four fields stay null.
     * Missing keys become empty strings.
     */
    private void parse(String json) {
        try {
            JSONObject obj=new JSONObject(json);
            title=obj.optString("title");
            // The image is read from the key "imgUrl", not "imageUrl".
            imageUrl=obj.optString("imgUrl");
            description=obj.optString("description");
            url=obj.optString("url");
        }catch (Throwable e){}
    }
}
