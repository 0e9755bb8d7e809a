/*
 * Live-room résumé message with no field of its own; the MessageTag type alone carries the news.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender applied with a résumé.
 */
@MessageTag(value = "zcq:chatroom:resume", flag = MessageTag.NONE)
public class ChatroomResume extends JsonMessage {
    public ChatroomResume() {
    }

    /**
     * Hands the message bytes to JsonMessage.
     */
    public ChatroomResume(byte[] data) {
        super(data);
    }

    public static final Creator<ChatroomResume> CREATOR = creator(ChatroomResume::new, ChatroomResume[]::new);
}
