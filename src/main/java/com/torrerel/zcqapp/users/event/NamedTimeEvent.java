/*
 * Event holding a public name string and a long time, both set by the constructor.
 */
package com.torrerel.zcqapp.users.event;

public class NamedTimeEvent {

    public String name;
    public long time;

    public NamedTimeEvent(String name, long time) {
        this.time = time;
        this.name = name;
    }
}
