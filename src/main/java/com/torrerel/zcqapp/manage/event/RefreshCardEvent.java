package com.torrerel.zcqapp.manage.event;

/**
 * Asks the list of received applications to load again from its first page.
 */
public class RefreshCardEvent {
}
