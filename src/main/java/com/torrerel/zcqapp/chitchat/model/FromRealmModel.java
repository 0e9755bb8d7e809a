/*
 * Stores one profile in Realm: a String id, nick, avatar, type, status and company id. Public
 * getters and setters pass through the realmGet$ and realmSet$ methods of the proxy interface,
 * which read or write the plain fields. The field names and types mirror the FromRealmModel schema
 * created in CustomMigration, where id is the String primary key. Changing them therefore needs a
 * matching migration step.
 */
package com.torrerel.zcqapp.chitchat.model;

import io.realm.RealmObject;
import io.realm.FromRealmModelRealmProxyInterface;

public class FromRealmModel extends RealmObject implements FromRealmModelRealmProxyInterface {
    /**
     * As the primary key, each value identifies one stored profile; it is a String, like
     * ContentRealmModel.fromId.
     */
    private String id;

    private String nick;

    private String avatar;

    private int type;

    private int status;

    private String companyId;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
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

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public String getCompanyId() {
        return realmGet$companyId();
    }

    public void setCompanyId(String companyId) {
        realmSet$companyId(companyId);
    }

    /**
     * Each accessor below is a plain field read or write and is the only direct use of that field;
     * the public methods above rely on them.
     */
    @Override
    public String realmGet$avatar() {
        return this.avatar;
    }

    @Override
    public String realmGet$companyId() {
        return this.companyId;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$nick() {
        return this.nick;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$avatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$nick(String nick) {
        this.nick = nick;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
