package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the live that viewers wait for has started.
 */
@MessageTag(value = "zcq:chatroom:startLive", flag = MessageTag.NONE)
public class ChatroomStartLive extends JsonMessage {
    public ChatroomStartLive() {
    }

    public ChatroomStartLive(byte[] data) {
        super(data);
    }

    public static final Creator<ChatroomStartLive> CREATOR = creator(ChatroomStartLive::new, ChatroomStartLive[]::new);
}
