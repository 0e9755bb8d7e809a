package com.torrerel.zcqapp.jobpreferences.event;

/**
 * Posted on the EventBus when the user's job intention has changed; its screens reload.
 */
public class IntentionChangedEvent {
}
