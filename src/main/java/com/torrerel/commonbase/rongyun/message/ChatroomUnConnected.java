package com.torrerel.commonbase.rongyun.message;

import com.torrerel.commonbase.listener.CallBackListener;

import io.rong.imlib.MessageTag;

/**
 * Live room, local only: a row saying the room could not be joined. Tapping the row calls the
 * listener, which tries again.
 */
@MessageTag(value = "zcq:chatroom:unConnected", flag = MessageTag.NONE)
public class ChatroomUnConnected extends JsonMessage {
    private transient CallBackListener listener;

    public ChatroomUnConnected(CallBackListener listener) {
        this.listener = listener;
    }

    public ChatroomUnConnected(byte[] data) {
        super(data);
    }

    public CallBackListener getListener() {
        return listener;
    }

    public static final Creator<ChatroomUnConnected> CREATOR = creator(ChatroomUnConnected::new, ChatroomUnConnected[]::new);
}
