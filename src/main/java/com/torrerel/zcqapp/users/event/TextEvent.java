/*
 * Event wrapping a single public text string, set by the constructor and mutable afterwards.
 */
package com.torrerel.zcqapp.users.event;

public class TextEvent {
    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
