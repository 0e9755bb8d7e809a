/*
 * Live-room start message with no field of its own; the MessageTag type alone carries the news.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the anchor started streaming.
 */
@MessageTag(value = "zcq:chatroom:start", flag = MessageTag.NONE)
public class ChatroomStart extends JsonMessage {
    public ChatroomStart() {
    }

    /**
     * Hands the message bytes to JsonMessage.
     */
    public ChatroomStart(byte[] data) {
        super(data);
    }

    public static final Creator<ChatroomStart> CREATOR = creator(ChatroomStart::new, ChatroomStart[]::new);
}
