package com.torrerel.zcqapp.homepage.event;

/**
 * Posted on the EventBus when the first filtered job search has been made: the home reloads.
 */
public class HomeRefreshEvent {
}
