/*
 * Event carrying a UserCardModel reference; the constructor stores the given object itself, not a
 * copy.
 */
package com.torrerel.zcqapp.users.event;

import com.torrerel.zcqapp.users.model.UserCardModel;

public class UserCardEvent {
    public UserCardModel card;

    public UserCardEvent(UserCardModel card) {
        this.card = card;
    }
}
