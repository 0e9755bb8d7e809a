package com.torrerel.zcqapp.chitchat.event;

/**
 * Posted when the user leaves an old chat session: its id, the preview of its last message and
 * that message's time.
 */
public class ChatLeaveEvent {
    public long sessionId;
    public String content;
    public long time;

    public ChatLeaveEvent(long sessionId, String content, long time) {
        this.sessionId = sessionId;
        this.content = content;
        this.time = time;
    }
}
