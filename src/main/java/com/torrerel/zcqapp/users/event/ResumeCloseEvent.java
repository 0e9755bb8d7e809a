package com.torrerel.zcqapp.users.event;

/**
 * A résumé screen closes.
 */
public class ResumeCloseEvent {
}
