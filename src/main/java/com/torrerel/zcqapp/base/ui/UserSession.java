/*
 * A lazily created singleton that holds the current token and user ID. Both stay null until they
 * are set, and every getInstance call after the first returns the same object.
 */
package com.torrerel.zcqapp.base.ui;

public class UserSession {
    private static UserSession instance = null;
    private String token;
    private String userId;

    private UserSession(){

    }

    public static UserSession getInstance() {
        if (null == instance) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
