package com.torrerel.zcqapp.postmanage.event;

/**
 * Posted on the EventBus when a tab's list went back to its top: the home's app bar opens again.
 */
public class AppBarExpandEvent {
    public int tab;

    public AppBarExpandEvent(int tab) {
        this.tab = tab;
    }
}
