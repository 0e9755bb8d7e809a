/*
 * Live-room message carrying one read-only int, counts, the viewer number to display.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the number of viewers to show was changed.
 */
@MessageTag(value = "zcq:chatroom:editNum", flag = MessageTag.NONE)
public class ChatroomEditNum extends JsonMessage {
    private int counts;

    public ChatroomEditNum() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomEditNum(byte[] data) {
        super(data);
    }

    public int getCounts() {
        return counts;
    }

    public static final Creator<ChatroomEditNum> CREATOR = creator(ChatroomEditNum::new, ChatroomEditNum[]::new);
}
