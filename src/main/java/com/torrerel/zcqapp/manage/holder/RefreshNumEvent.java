package com.torrerel.zcqapp.manage.holder;

/**
 * Posted when a web page asks the app to refresh its counters; it carries no data.
 */
public class RefreshNumEvent {
}
