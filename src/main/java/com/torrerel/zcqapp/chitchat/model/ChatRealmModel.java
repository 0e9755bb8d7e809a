/*
 * Realm-backed row describing one chat conversation: the friend's id, nickname and avatar, a
 * message type, a creation time, stored content text, an unread count and mute and pin flags.
 * Every public getter and setter goes only through the realmGet$ and realmSet$ accessors of the
 * Realm proxy interface, so Realm can redirect field access for objects it manages; on a plain,
 * unmanaged instance those accessors just read and write the fields declared here. Each new
 * instance is stamped with the id of the user logged in when it is created.
 */
package com.torrerel.zcqapp.chitchat.model;

import com.torrerel.zcqapp.users.UserManager;

import io.realm.RealmObject;
import io.realm.ChatRealmModelRealmProxyInterface;

/**
 * 聊天会话的本地存储模型
 */
public class ChatRealmModel extends RealmObject implements ChatRealmModelRealmProxyInterface {
    /**
     * Capitalized to match the realmGet$UserId and realmSet$UserId accessor names; holds the
     * owning user's id.
     */
    private String UserId;
    private long indexId;
    private long id;
    private int type;//消息类型
    private long createAt;
    private int unreadCount;
    private String friendId;//朋友ID
    private String nick;//朋友昵称
    private String avatar;//朋友头像
    private String oldContent;
    private int quiet;//是否免打扰
    private int top;//是否置顶

    /**
     * Stamps the logged-in user's id on every new instance; callers may overwrite it through
     * setUserId, and it takes whatever getUserId returns even when no user is logged in.
     */
    public ChatRealmModel() {
        super();
        setUserId(UserManager.getInstance().getUserId());
    }

    /**
     * Getters and setters call the proxy accessors instead of touching fields, which is what lets
     * a managed instance read and write through Realm; changes here must keep that indirection.
     */
    public String getUserId() {
        return realmGet$UserId();
    }

    public void setUserId(String userId) {
        realmSet$UserId(userId);
    }

    public long getIndexId() {
        return realmGet$indexId();
    }

    public void setIndexId(long indexId) {
        realmSet$indexId(indexId);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public long getCreateAt() {
        return realmGet$createAt();
    }

    public void setCreateAt(long createAt) {
        realmSet$createAt(createAt);
    }

    public int getUnreadCount() {
        return realmGet$unreadCount();
    }

    public void setUnreadCount(int unreadCount) {
        realmSet$unreadCount(unreadCount);
    }


    public String getFriendId() {
        return realmGet$friendId();
    }

    public void setFriendId(String friendId) {
        realmSet$friendId(friendId);
    }

    public String getNick() {
        return realmGet$nick();
    }

    public void setNick(String nick) {
        realmSet$nick(nick);
    }

    public String getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(String avatar) {
        realmSet$avatar(avatar);
    }

    public String getOldContent() {
        return realmGet$oldContent();
    }

    public void setOldContent(String oldContent) {
        realmSet$oldContent(oldContent);
    }

    public int getQuiet() {
        return realmGet$quiet();
    }

    public void setQuiet(int quiet) {
        realmSet$quiet(quiet);
    }

    public int getTop() {
        return realmGet$top();
    }

    public void setTop(int top) {
        realmSet$top(top);
    }

    /**
     * Plain field accessors required by the proxy interface; on an unmanaged instance these fields
     * are the only storage.
     */
    @Override
    public String realmGet$UserId() {
        return UserId;
    }

    @Override
    public String realmGet$avatar() {
        return avatar;
    }

    @Override
    public long realmGet$createAt() {
        return createAt;
    }

    @Override
    public String realmGet$friendId() {
        return friendId;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$indexId() {
        return indexId;
    }

    @Override
    public String realmGet$nick() {
        return nick;
    }

    @Override
    public String realmGet$oldContent() {
        return oldContent;
    }

    @Override
    public int realmGet$quiet() {
        return quiet;
    }

    @Override
    public int realmGet$top() {
        return top;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$unreadCount() {
        return unreadCount;
    }

    /**
     * Each setter mirrors one getter above and writes a single field.
     */
    @Override
    public void realmSet$UserId(String UserId) {
        this.UserId = UserId;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$createAt(long createAt) {
        this.createAt = createAt;
    }

    @Override
    public void realmSet$friendId(String friendId) {
        this.friendId = friendId;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$indexId(long indexId) {
        this.indexId = indexId;
    }

    @Override
    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    @Override
    public void realmSet$oldContent(String oldContent) {
        this.oldContent = oldContent;
    }

    @Override
    public void realmSet$quiet(int quiet) {
        this.quiet = quiet;
    }

    @Override
    public void realmSet$top(int top) {
        this.top = top;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$unreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
