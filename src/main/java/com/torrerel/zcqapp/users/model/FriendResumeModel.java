/*
 * Declares no members of its own, so it behaves exactly like FriendModel under a separate type.
 */
package com.torrerel.zcqapp.users.model;

public class FriendResumeModel extends FriendModel{
}
