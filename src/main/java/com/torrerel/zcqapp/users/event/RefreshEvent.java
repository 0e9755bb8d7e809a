/*
 * Empty event class with no fields; receivers react to its type alone.
 */
package com.torrerel.zcqapp.users.event;

public class RefreshEvent {
}
