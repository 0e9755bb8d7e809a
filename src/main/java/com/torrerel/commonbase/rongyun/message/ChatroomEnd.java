package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the live ended; counts is the total number of viewers, 0 when unknown.
 */
@MessageTag(value = "zcq:chatroom:end", flag = MessageTag.NONE)
public class ChatroomEnd extends JsonMessage {
    private int counts;

    public ChatroomEnd() {
    }

    public ChatroomEnd(byte[] data) {
        super(data);
    }

    public int getCounts() {
        return counts;
    }

    public static final Creator<ChatroomEnd> CREATOR = creator(ChatroomEnd::new, ChatroomEnd[]::new);
}
