/*
 * Live-room notice message with a single content field that can be read and set.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the room's notice, shown at the top of the chat.
 */
@MessageTag(value = "zcq:chatroom:notification", flag = MessageTag.NONE)
public class ChatroomNotification extends JsonMessage {
    private String content;

    /**
     * Leaves content null until setContent is called.
     */
    public ChatroomNotification() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomNotification(byte[] data) {
        super(data);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static final Creator<ChatroomNotification> CREATOR = creator(ChatroomNotification::new, ChatroomNotification[]::new);
}
