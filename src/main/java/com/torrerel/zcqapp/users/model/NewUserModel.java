package com.torrerel.zcqapp.users.model;

import java.io.Serializable;

/**
 * The user who runs a company's page ("user" of the company detail).
 */
public class NewUserModel implements Serializable {
    private String id;
    private String avatar;
    /**
     * Picture of the user's business card.
     */
    private String nameCardPic;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNameCardPic() {
        return nameCardPic;
    }
}
