/*
 * Live-room viewer-count message whose only field, counts, has a getter but no setter.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: how many people are watching.
 */
@MessageTag(value = "zcq:chatroom:allSeeCount", flag = MessageTag.NONE)
public class ChatroomAllSeeCount extends JsonMessage {
    private int counts;

    public ChatroomAllSeeCount() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomAllSeeCount(byte[] data) {
        super(data);
    }

    public int getCounts() {
        return counts;
    }

    public static final Creator<ChatroomAllSeeCount> CREATOR = creator(ChatroomAllSeeCount::new, ChatroomAllSeeCount[]::new);
}
