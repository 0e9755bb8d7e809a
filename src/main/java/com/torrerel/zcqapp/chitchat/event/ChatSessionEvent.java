package com.torrerel.zcqapp.chitchat.event;

/**
 * Posted when an old chat session's messages are shown, so its unread count can be cleared.
 */
public class ChatSessionEvent {
    public long sessionId;

    public ChatSessionEvent(long sessionId) {
        this.sessionId = sessionId;
    }
}
