/*
 * Wraps a single name string in a public field set by the constructor.
 */
package com.torrerel.zcqapp.live.event;

public class LiveNameHolder {
    public String name;

    public LiveNameHolder(String name) {
        this.name = name;
    }
}
