/*
 * Event object carrying one public boolean, set by the constructor and writable afterwards.
 */
package com.torrerel.zcqapp.users.event;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag){
        this.flag = flag;
    }
}
