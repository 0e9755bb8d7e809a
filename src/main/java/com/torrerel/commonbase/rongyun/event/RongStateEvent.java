package com.torrerel.commonbase.rongyun.event;

/**
 * Posted on the EventBus when the IM connection changes; state 2 means signed out of the IM service.
 */
public class RongStateEvent {
    public int state;

    public RongStateEvent(int state) {
        this.state = state;
    }
}
