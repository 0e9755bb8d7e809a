/*
 * Live-room message naming another room's channel id and the sender's name, both read-only here.
 */
package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: a red packet was sent in another live room.
 */
@MessageTag(value = "zcq:chatroom:otherRedPacket", flag = MessageTag.NONE)
public class ChatroomOtherRedPacket extends JsonMessage {
    private String channelId;
    private String userName;

    public ChatroomOtherRedPacket() {
    }

    /**
     * Hands the message bytes to JsonMessage; this class assigns no field itself.
     */
    public ChatroomOtherRedPacket(byte[] data) {
        super(data);
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Built by creator from this class's constructor and array references.
     */
    public static final Creator<ChatroomOtherRedPacket> CREATOR = creator(ChatroomOtherRedPacket::new, ChatroomOtherRedPacket[]::new);
}
