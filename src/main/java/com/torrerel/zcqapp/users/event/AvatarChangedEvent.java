package com.torrerel.zcqapp.users.event;

/**
 * The signed-in user's avatar was changed to avatarUrl.
 */
public class AvatarChangedEvent {
    public String avatarUrl;

    public AvatarChangedEvent(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
