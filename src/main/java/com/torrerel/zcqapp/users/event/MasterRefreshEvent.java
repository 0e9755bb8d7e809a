package com.torrerel.zcqapp.users.event;

/**
 * The user's identity is verified: their own résumé loads again without the verify entry.
 */
public class MasterRefreshEvent {
}
