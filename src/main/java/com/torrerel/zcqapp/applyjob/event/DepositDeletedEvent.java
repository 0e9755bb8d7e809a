package com.torrerel.zcqapp.applyjob.event;

/**
 * A deposit record of an application was deleted.
 */
public class DepositDeletedEvent {
}
