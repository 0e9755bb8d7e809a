package com.torrerel.zcqapp.users.event;

/**
 * The user leaves their own (master) résumé screen.
 */
public class MasterLeaveEvent {
}
