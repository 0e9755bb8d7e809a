// Stand-in for the Sobot customer-service SDK (com.sobot.chat, vendor SDK not served): the card of the page that
// the user asks the service about, written from the app's caller (SobotChatHelper).
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ConsultingContent implements Serializable {
    private String title;
    private String describe;
    private String imgUrl;
    private String fromUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }
}
