/*
 * Live-room message carrying one read-only int, counts, the current job total.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the number of jobs on offer changed.
 */
@MessageTag(value = "zcq:chatroom:changePost", flag = MessageTag.NONE)
public class ChatroomChangePost extends JsonMessage {
    private int counts;

    /**
     * Leaves counts at 0.
     */
    public ChatroomChangePost() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomChangePost(byte[] data) {
        super(data);
    }

    public int getCounts() {
        return counts;
    }

    public static final Creator<ChatroomChangePost> CREATOR = creator(ChatroomChangePost::new, ChatroomChangePost[]::new);
}
