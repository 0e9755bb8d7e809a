package com.torrerel.commonbase.rongyun.message;

import io.rong.imlib.MessageTag;

/**
 * Live room: the sender bought a service; the text to show.
 */
@MessageTag(value = "zcq:chatroom:buyService", flag = MessageTag.NONE)
public class ChatroomBuyService extends JsonMessage {
    private String message;

    public ChatroomBuyService() {
    }

    public ChatroomBuyService(byte[] data) {
        super(data);
    }

    public String getMessage() {
        return message;
    }

    public static final Creator<ChatroomBuyService> CREATOR = creator(ChatroomBuyService::new, ChatroomBuyService[]::new);
}
