/*
 * Event pairing a public label string with an int count, both set by the constructor.
 */
package com.torrerel.zcqapp.users.event;

public class ItemCountEvent {
    public String label;
    public int count;

    public ItemCountEvent(String label, int count) {
        this.count = count;
        this.label = label;
    }
}
