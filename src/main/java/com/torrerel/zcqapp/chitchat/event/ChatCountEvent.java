package com.torrerel.zcqapp.chitchat.event;

/**
 * Posted (sticky) when the old chat's unread count changes; the chat screen shows it beside its
 * back button.
 */
public class ChatCountEvent {
    public long count;

    public ChatCountEvent(long count) {
        this.count = count;
    }
}
