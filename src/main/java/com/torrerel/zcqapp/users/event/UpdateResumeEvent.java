package com.torrerel.zcqapp.users.event;

/**
 * A résumé changed: the résumé lists load their first page again.
 */
public class UpdateResumeEvent {
}
