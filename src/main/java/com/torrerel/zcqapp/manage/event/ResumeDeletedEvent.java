package com.torrerel.zcqapp.manage.event;

/**
 * A list's entries changed on the server (an interview posted, an application handled): the
 * lists that show them load again.
 */
public class ResumeDeletedEvent {
}
