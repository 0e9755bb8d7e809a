/*
 * Empty event class with no data; its type alone is the message.
 */
package com.torrerel.zcqapp.users.event;

public class LogoutEvent {
}
