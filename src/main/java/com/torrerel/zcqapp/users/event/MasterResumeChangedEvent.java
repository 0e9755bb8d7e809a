package com.torrerel.zcqapp.users.event;

/**
 * The user's own (master) résumé changed: the screens that show it load it again.
 */
public class MasterResumeChangedEvent {
}
