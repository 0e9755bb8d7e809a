package com.torrerel.zcqapp.manage.event;

/**
 * Posted when a job has been published, so that the list of one's jobs loads again.
 */
public class ListRefreshEvent {
}
