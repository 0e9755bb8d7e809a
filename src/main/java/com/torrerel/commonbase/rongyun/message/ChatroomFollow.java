package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender followed the anchor and earned the given points.
 */
@MessageTag(value = "zcq:chatroom:follow", flag = MessageTag.NONE)
public class ChatroomFollow extends JsonMessage {
    private int points;

    public ChatroomFollow() {
    }

    public ChatroomFollow(byte[] data) {
        super(data);
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public static final Creator<ChatroomFollow> CREATOR = creator(ChatroomFollow::new, ChatroomFollow[]::new);
}
