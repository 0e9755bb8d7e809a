package com.torrerel.zcqapp.rongyun.event;

/**
 * Posted on the EventBus when message counts change: type 1 for the chats' unread count, type 2
 * for the counts of system, interaction and assistant messages (see MessageRedHelper).
 */
public class RedDotEvent {
    public int type;

    public RedDotEvent(int type) {
        this.type = type;
    }
}
