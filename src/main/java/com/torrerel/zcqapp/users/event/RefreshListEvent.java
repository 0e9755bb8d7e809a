package com.torrerel.zcqapp.users.event;

/**
 * A co-worker's résumé was added: the résumé lists load their first page again.
 */
public class RefreshListEvent {
}
