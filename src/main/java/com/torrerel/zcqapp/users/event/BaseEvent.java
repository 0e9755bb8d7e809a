/*
 * Empty class with no fields or methods; none of the event classes here extend it.
 */
package com.torrerel.zcqapp.users.event;

public class BaseEvent {

}
