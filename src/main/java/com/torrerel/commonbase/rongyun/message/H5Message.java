/*
 * Private-chat web card with content, title, digest, image, url and live id fields, flagged
 * ISCOUNTED where the live-room messages are flagged NONE.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * A web page card in a private chat; with a live id it stands for a live room.
 */
@MessageTag(value = "zcq:h5", flag = MessageTag.ISCOUNTED)
public class H5Message extends JsonMessage {
    private String content;
    private String title;
    private String digest;
    private String image;
    private String url;
    /**
     * Readable here, but no setter exists for it.
     */
    private String liveId;

    /**
     * Leaves every field null.
     */
    public H5Message() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public H5Message(byte[] data) {
        super(data);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * The image has a setter but no getter in this class.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLiveId() {
        return liveId;
    }

    public static final Creator<H5Message> CREATOR = creator(H5Message::new, H5Message[]::new);
}
