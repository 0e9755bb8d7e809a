package com.torrerel.zcqapp.chitchat.event;

import com.torrerel.zcqapp.chitchat.model.ChitChatModel;

/**
 * Posted when an old chat session changes: type 1 when one is created, type 2 when one is
 * deleted; data is the session.
 */
public class ChatDeletedEvent {
    public int type;
    public ChitChatModel data;

    public ChatDeletedEvent(int type, ChitChatModel data) {
        this.type = type;
        this.data = data;
    }
}
