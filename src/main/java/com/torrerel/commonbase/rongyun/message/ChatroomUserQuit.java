/*
 * Live-room leave message with no field of its own; the MessageTag type alone carries the news.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender left.
 */
@MessageTag(value = "zcq:chatroom:userQuit", flag = MessageTag.NONE)
public class ChatroomUserQuit extends JsonMessage {
    public ChatroomUserQuit() {
    }

    /**
     * Hands the message bytes to JsonMessage.
     */
    public ChatroomUserQuit(byte[] data) {
        super(data);
    }

    public static final Creator<ChatroomUserQuit> CREATOR = creator(ChatroomUserQuit::new, ChatroomUserQuit[]::new);
}
