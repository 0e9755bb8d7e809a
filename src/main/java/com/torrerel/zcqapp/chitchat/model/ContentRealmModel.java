/*
 * Stores one chat message in Realm: session id, type, content, sender id, creation time and two
 * boolean flags. Each public getter and setter goes through a realmGet$ or realmSet$ method of the
 * proxy interface, which here reads or writes the plain field. The fields match the
 * ContentRealmModel schema that CustomMigration creates, with id as the long primary key. Adding
 * or renaming a field here therefore needs a matching migration step.
 */
package com.torrerel.zcqapp.chitchat.model;

import io.realm.RealmObject;
import io.realm.ContentRealmModelRealmProxyInterface;

/**
 * Description 用来存聊天的历史数据
 */

public class ContentRealmModel extends RealmObject implements ContentRealmModelRealmProxyInterface {
    private boolean isLoagin;

    private boolean isupLoad;

    /**
     * This is the primary key in the migrated schema, so each value identifies one stored message.
     */
    private long id;

    private long sessionId;//消息sessionID

    private int type;//类型

    private String content;

    private String fromId;//来自这条消息的 userId

    private long createAt;//创建时间

    /**
     * Every new instance starts with both flags true, and they stay true until a setter clears
     * them.
     */
    public ContentRealmModel() {
        this.isLoagin = true;
        this.isupLoad = true;
    }

    public boolean isLoagin() {
        return realmGet$isLoagin();
    }

    public void setLoagin(boolean loagin) {
        realmSet$isLoagin(loagin);
    }

    public boolean isupLoad() {
        return realmGet$isupLoad();
    }

    public void setIsupLoad(boolean isupLoad) {
        realmSet$isupLoad(isupLoad);
    }

    public long getId() {
        return realmGet$id();
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public long getSessionId() {
        return realmGet$sessionId();
    }

    public void setSessionId(long sessionId) {
        realmSet$sessionId(sessionId);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getFromId() {
        return realmGet$fromId();
    }

    public void setFromId(String fromId) {
        realmSet$fromId(fromId);
    }

    public long getCreateAt() {
        return realmGet$createAt();
    }

    public void setCreateAt(long createAt) {
        realmSet$createAt(createAt);
    }

    /**
     * The realmGet$ and realmSet$ pairs below are the only code that touches the fields directly;
     * the public accessors above call them rather than the fields.
     */
    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public long realmGet$createAt() {
        return this.createAt;
    }

    @Override
    public String realmGet$fromId() {
        return this.fromId;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$isLoagin() {
        return this.isLoagin;
    }

    @Override
    public boolean realmGet$isupLoad() {
        return this.isupLoad;
    }

    @Override
    public long realmGet$sessionId() {
        return this.sessionId;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$createAt(long createAt) {
        this.createAt = createAt;
    }

    @Override
    public void realmSet$fromId(String fromId) {
        this.fromId = fromId;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isLoagin(boolean isLoagin) {
        this.isLoagin = isLoagin;
    }

    @Override
    public void realmSet$isupLoad(boolean isupLoad) {
        this.isupLoad = isupLoad;
    }

    @Override
    public void realmSet$sessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
