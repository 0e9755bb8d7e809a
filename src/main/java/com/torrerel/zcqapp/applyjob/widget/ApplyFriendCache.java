package com.torrerel.zcqapp.applyjob.widget;

import com.torrerel.zcqapp.users.model.FriendModel;

/**
 * The résumé an application is made with: the user's own or a co-worker's, picked on the help-apply
 * screen and shown on the confirmation screen.
 */
public class ApplyFriendCache {
    private static final ApplyFriendCache instance = new ApplyFriendCache();

    private FriendModel friend;

    public static ApplyFriendCache getInstance() {
        return instance;
    }

    public FriendModel getFriend() {
        return friend;
    }

    public void setFriend(FriendModel friend) {
        this.friend = friend;
    }
}
