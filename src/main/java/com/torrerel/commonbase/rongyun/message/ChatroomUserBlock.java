/*
 * Live-room block message with no field of its own; the MessageTag type alone carries the news.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: a user was blocked.
 */
@MessageTag(value = "zcq:chatroom:userBlock", flag = MessageTag.NONE)
public class ChatroomUserBlock extends JsonMessage {
    public ChatroomUserBlock() {
    }

    /**
     * Hands the message bytes to JsonMessage.
     */
    public ChatroomUserBlock(byte[] data) {
        super(data);
    }

    public static final Creator<ChatroomUserBlock> CREATOR = creator(ChatroomUserBlock::new, ChatroomUserBlock[]::new);
}
