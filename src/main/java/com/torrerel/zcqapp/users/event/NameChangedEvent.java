package com.torrerel.zcqapp.users.event;

/**
 * The signed-in user's nickname was changed; the screens that show it read it again.
 */
public class NameChangedEvent {
}
