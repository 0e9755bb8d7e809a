package com.torrerel.zcqapp.users.event;

/**
 * A résumé's owner was contacted; contacted tells whether a phone number came with it.
 */
public class ContactEvent {
    public boolean contacted;

    public ContactEvent(boolean contacted) {
        this.contacted = contacted;
    }
}
