/*
 * Mutable boolean holder; the no-argument constructor leaves enabled false.
 */
package com.torrerel.zcqapp.comment.event;

public class ToggleState {
    public boolean enabled;

    public ToggleState() {
    }

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
