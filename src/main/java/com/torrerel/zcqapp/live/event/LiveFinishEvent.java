package com.torrerel.zcqapp.live.event;

/**
 * Tells the live lists that a broadcast has finished, so they reload; it carries no data.
 */
public class LiveFinishEvent {
}
