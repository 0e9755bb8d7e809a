package com.torrerel.zcqapp.chitchat.event;

/**
 * Asks an open old chat screen to close.
 */
public class ChatFinishEvent {
}
