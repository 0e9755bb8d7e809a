/*
 * Live-room notice for the anchor holding a title and content, both exposed through getters only.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: a notice for the anchor, with an optional title.
 */
@MessageTag(value = "zcq:chatroom:anchorNotification", flag = MessageTag.NONE)
public class ChatroomAnchorNotification extends JsonMessage {
    private String title;
    private String content;

    public ChatroomAnchorNotification() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomAnchorNotification(byte[] data) {
        super(data);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Built by creator from this class's constructor and array references.
     */
    public static final Creator<ChatroomAnchorNotification> CREATOR = creator(ChatroomAnchorNotification::new, ChatroomAnchorNotification[]::new);
}
