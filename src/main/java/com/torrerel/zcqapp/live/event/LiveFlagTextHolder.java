/*
 * Pairs an enabled flag with a message text, both held in public fields set by the constructor.
 */
package com.torrerel.zcqapp.live.event;

public class LiveFlagTextHolder {
    public boolean enabled;
    public String message;

    public LiveFlagTextHolder(boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }
}
