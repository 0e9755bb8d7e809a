package com.torrerel.commonbase.rongyun.event;

/**
 * Posted on the EventBus when a private-chat message has been received.
 */
public class RongNewMessageEvent {
    public int type;

    public RongNewMessageEvent(int type) {
        this.type = type;
    }
}
