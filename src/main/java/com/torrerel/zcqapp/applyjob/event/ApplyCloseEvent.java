package com.torrerel.zcqapp.applyjob.event;

/**
 * The guaranteed-application screens were closed; the received-application lists reload.
 */
public class ApplyCloseEvent {
}
