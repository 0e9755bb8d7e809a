/*
 * Live-room ban message whose one field, id, names the banned user and can be read and set.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the user with this id may no longer speak.
 */
@MessageTag(value = "zcq:chatroom:userBan", flag = MessageTag.NONE)
public class ChatroomUserBan extends JsonMessage {
    private String id;

    public ChatroomUserBan() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomUserBan(byte[] data) {
        super(data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final Creator<ChatroomUserBan> CREATOR = creator(ChatroomUserBan::new, ChatroomUserBan[]::new);
}
