package com.torrerel.zcqapp.communal.holder;

/**
 * Asks the main screen to show its first tab; screens opened over it close.
 */
public class RefreshMainEvent {
}
