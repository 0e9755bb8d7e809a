/*
 * Live-room like message whose counts field also has a setter, unlike the other count messages.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender liked the live counts times.
 */
@MessageTag(value = "zcq:chatroom:like", flag = MessageTag.NONE)
public class ChatroomLike extends JsonMessage {
    private int counts;

    public ChatroomLike() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomLike(byte[] data) {
        super(data);
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public static final Creator<ChatroomLike> CREATOR = creator(ChatroomLike::new, ChatroomLike[]::new);
}
