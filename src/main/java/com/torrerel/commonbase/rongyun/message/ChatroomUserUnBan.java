/*
 * Live-room unban message whose id field, the user allowed to speak again, has a getter but no
 * setter.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the user with this id may speak again.
 */
@MessageTag(value = "zcq:chatroom:userUnBan", flag = MessageTag.NONE)
public class ChatroomUserUnBan extends JsonMessage {
    private String id;

    public ChatroomUserUnBan() {
    }

    /**
     * Hands the message bytes to JsonMessage.
     */
    public ChatroomUserUnBan(byte[] data) {
        super(data);
    }

    public String getId() {
        return id;
    }

    public static final Creator<ChatroomUserUnBan> CREATOR = creator(ChatroomUserUnBan::new, ChatroomUserUnBan[]::new);
}
