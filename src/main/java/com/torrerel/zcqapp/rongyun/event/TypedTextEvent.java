package com.torrerel.zcqapp.rongyun.event;

/**
 * Posted on the EventBus about a private chat, whose IM id is the text: type 1 when the user
 * agrees to exchange phone numbers, type 2 when the other side's exchange notice arrived.
 */
public class TypedTextEvent {
    public int type;
    public String text;

    public TypedTextEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
