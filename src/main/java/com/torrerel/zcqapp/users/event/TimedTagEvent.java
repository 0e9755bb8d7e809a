/*
 * Event holding a tag and a long timestamp; the constructor overwrites tag's empty default with
 * the argument, even null.
 */
package com.torrerel.zcqapp.users.event;

public class TimedTagEvent {
    public String tag = "";
    public long timestamp;

    public TimedTagEvent(String tag, long timestamp) {
        this.tag = tag;
        this.timestamp = timestamp;
    }
}
