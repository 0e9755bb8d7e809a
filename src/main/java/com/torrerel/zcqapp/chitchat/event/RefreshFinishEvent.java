package com.torrerel.zcqapp.chitchat.event;

/**
 * Asks an open old chat screen to close after a refresh elsewhere.
 */
public class RefreshFinishEvent {
}
