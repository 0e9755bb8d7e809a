package com.torrerel.zcqapp.team.event;

/**
 * A résumé (by its id) that leaves the lists that show it.
 */
public class RefreshDataEvent {
    public String id;
}
