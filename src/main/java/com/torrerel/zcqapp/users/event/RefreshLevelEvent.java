package com.torrerel.zcqapp.users.event;

/**
 * Tells the résumé screens whether the company's level (its résumé views left) must load again.
 */
public class RefreshLevelEvent {
    public boolean needRefresh;
}
