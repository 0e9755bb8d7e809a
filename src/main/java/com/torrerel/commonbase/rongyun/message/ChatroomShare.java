package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender shared the live and earned the given points.
 */
@MessageTag(value = "zcq:chatroom:share", flag = MessageTag.NONE)
public class ChatroomShare extends JsonMessage {
    private int points;

    public ChatroomShare() {
    }

    public ChatroomShare(byte[] data) {
        super(data);
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public static final Creator<ChatroomShare> CREATOR = creator(ChatroomShare::new, ChatroomShare[]::new);
}
