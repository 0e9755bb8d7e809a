package com.torrerel.zcqapp.users.model;

/**
 * A person's identity card: name and card number (read from a card photo, or confirmed by the
 * user).
 */
public class UserCardModel {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
