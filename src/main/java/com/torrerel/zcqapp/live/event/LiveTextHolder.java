/*
 * Wraps a single text string in a public field set by the constructor.
 */
package com.torrerel.zcqapp.live.event;

public class LiveTextHolder {
    public String text;

    public LiveTextHolder(String text) {
        this.text = text;
    }
}
