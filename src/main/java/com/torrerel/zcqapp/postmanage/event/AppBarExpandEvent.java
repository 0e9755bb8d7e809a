package com.torrerel.zcqapp.postmanage.event;

/**
 * Posted on the EventBus when a tab's list went back to its top: the home's app bar opens again
 * (state 1) or closes (any other state).
 */
public class AppBarExpandEvent {
    public int state;

    public AppBarExpandEvent(int state) {
        this.state = state;
    }
}
