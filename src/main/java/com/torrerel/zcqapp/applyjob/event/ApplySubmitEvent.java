package com.torrerel.zcqapp.applyjob.event;

/**
 * A refund or receipt was submitted for an application.
 */
public class ApplySubmitEvent {
}
