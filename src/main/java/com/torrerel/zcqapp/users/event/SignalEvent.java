/*
 * Empty event class with no fields; only its type tells receivers anything.
 */
package com.torrerel.zcqapp.users.event;

public class SignalEvent {
}
