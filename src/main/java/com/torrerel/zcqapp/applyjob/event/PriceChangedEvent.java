package com.torrerel.zcqapp.applyjob.event;

/**
 * A rebate amount was changed; the rebate detail reloads.
 */
public class PriceChangedEvent {
}
