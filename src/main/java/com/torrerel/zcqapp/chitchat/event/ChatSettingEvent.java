package com.torrerel.zcqapp.chitchat.event;

/**
 * Posted when the server has stored an old chat session's settings: pinned (top) and muted
 * (quiet), 1 for on and 2 for off.
 */
public class ChatSettingEvent {
    public long chatId;
    public String name;
    public int top;
    public int quiet;

    public ChatSettingEvent(long chatId, String name, int top, int quiet) {
        this.chatId = chatId;
        this.name = name;
        this.top = top;
        this.quiet = quiet;
    }
}
