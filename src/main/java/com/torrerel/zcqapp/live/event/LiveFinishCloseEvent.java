package com.torrerel.zcqapp.live.event;

/**
 * Posted when the user closes the live-finished page; it carries no data.
 */
public class LiveFinishCloseEvent {
}
