/*
 * Live-room entry message whose id field has a setter but no getter here.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender (whose id this is) entered.
 */
@MessageTag(value = "zcq:chatroom:welcome", flag = MessageTag.NONE)
public class ChatroomWelcome extends JsonMessage {
    private String id;

    public ChatroomWelcome() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomWelcome(byte[] data) {
        super(data);
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final Creator<ChatroomWelcome> CREATOR = creator(ChatroomWelcome::new, ChatroomWelcome[]::new);
}
