package com.calnelor.platform.model;

/**
 * The signed-in user, shared by the login callbacks and the result sent to the game.
 */
public class ThirdLoginMessage {
    private String uid;
    private String sessionid;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
